/*
 * Holds a single string value, with no parsing or checking.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public final class ReferenceEmbeded
{
	public String value;
}
