package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlOval;

/**
 * VML oval shape for Calc, written without client attribute or element.
 */
public final class CalcVmlOval extends VmlOval {

	public CalcVmlOval(IShape shape) {
		super(shape);
	}

	/**
	 * Returning null means no client attribute is written for this oval.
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
