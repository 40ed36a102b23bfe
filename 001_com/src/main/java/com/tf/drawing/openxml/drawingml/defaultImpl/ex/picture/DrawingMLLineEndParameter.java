package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture;

/**
 * The arrow head of a line end as the line format stores it; -1 marks a part that is not set.
 */
public final class DrawingMLLineEndParameter {

	/** The arrow head type. */
	public int type = -1;

	/** The arrow head width. */
	public int width = -1;

	/** The arrow head length. */
	public int length = -1;
}
