package com.tf.spreadsheet.doc;

import com.tf.drawing.IClientBounds;

import java.awt.Rectangle;

/**
 * This implementation of {@link com.tf.drawing.IClientBounds} will return a copy of the passed 
 * {@link java.awt.Rectangle} object from {@link #toRectangle} value.
 *
 */
public class CVChildBounds implements IClientBounds {

	private Rectangle rectangle;
	
	/**
	 * The constructer
	 * @param bounds which will be transformed as {@link java.awt.Rectangle} form
	 */
	public CVChildBounds(Rectangle bounds) {
		// The bounds are copied, so later changes to the caller's rectangle do not move these
		// bounds.
		rectangle = new Rectangle(bounds);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final Rectangle toRectangle() {
		// The stored rectangle itself is returned, so a caller that changes it also changes these
		// bounds.
		return rectangle;
	}

	/**
	 * Unsupported
	 */
	public Object clone() {
		throw new IllegalStateException("CVChildBounds only supports toRectangle()");
	}
}
