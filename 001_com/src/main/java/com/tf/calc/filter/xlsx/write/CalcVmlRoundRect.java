package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlRoundRect;

/**
 * VML rounded rectangle shape for Calc, written without client attribute or element.
 */
public final class CalcVmlRoundRect extends VmlRoundRect {

	public CalcVmlRoundRect(IShape shape) {
		super(shape);
	}

	/**
	 * Returning null means no client attribute is written for this rounded rectangle.
	 */
	@Override
	protected final String getClientAttribute() {
		return null;
	}

	@Override
	protected final String getClientElement() {
		return null;
	}
}
