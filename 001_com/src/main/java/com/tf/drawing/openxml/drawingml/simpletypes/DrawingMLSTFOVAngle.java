/*
 * Wraps one DrawingMLSTAngle as its value, with no extra checks.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTFOVAngle
{
	public DrawingMLSTAngle value = null;
}
