package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlLine;

/**
 * VML line shape for Calc, written without client attribute or element.
 */
public final class CalcVmlLine extends VmlLine {

	public CalcVmlLine(IShape shape) {
		super(shape);
	}

	/**
	 * Returning null means no client attribute is written for this line.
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
