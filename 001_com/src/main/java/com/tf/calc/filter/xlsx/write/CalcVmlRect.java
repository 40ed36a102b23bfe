package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlRect;

/**
 * VML rectangle shape for Calc, written without client attribute or element.
 */
public final class CalcVmlRect extends VmlRect {

	public CalcVmlRect(IShape shape) {
		super(shape);
	}

	/**
	 * Returning null means no client attribute is written for this rectangle.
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
