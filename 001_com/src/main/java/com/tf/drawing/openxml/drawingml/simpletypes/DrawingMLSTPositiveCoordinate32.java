/*
 * Wraps one DrawingMLSTCoordinate32 as its value, with no extra checks.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public final class DrawingMLSTPositiveCoordinate32
{
	public DrawingMLSTCoordinate32 value = null;
}
