package com.tf.show.doc.drawingmodel;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;

/**
 * The default bounds for a placeholder shape.
 * 
 */
public class PlaceholderBounds extends RectangularBounds {

	protected RatioBounds ratio;

	/**
	 * The ratio always spans the full area, from 0,0 with width and height 1, whatever bounds are
	 * set later.
	 */
	public PlaceholderBounds() {
		this(0, 0, 1, 1);
	}

	// the given values are ignored; the ratio always covers the whole area
	private PlaceholderBounds(double x, double y, double width, double height) {
		this(new RatioBounds(0, 0, 1, 1));
	}

	private PlaceholderBounds(RatioBounds ratio) {
		this.ratio = ratio;
	}

	@Override
	public Object clone() {
		// The ratio object is shared with the copy, not duplicated; only the rectangular bounds
		// are set separately.
		PlaceholderBounds copy = new PlaceholderBounds(ratio);
		copy.setBounds(getBounds());

		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		boolean isSame = super.equals(obj);
		// Both the rectangular bounds of the superclass and the ratio must match; a null ratio on
		// this object would throw here.
		isSame &= (obj instanceof PlaceholderBounds) && ((PlaceholderBounds) obj).ratio.equals(ratio);
		return isSame;
	}
}
