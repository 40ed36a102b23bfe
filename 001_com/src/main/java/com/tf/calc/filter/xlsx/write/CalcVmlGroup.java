package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlGroup;

/**
 * VML group shape for Calc.
 */

public final class CalcVmlGroup extends VmlGroup {

	/**
	 * Adds nothing to VmlGroup, so it keeps the base client attribute and element.
	 */
	public CalcVmlGroup(IShape shape) {
		super(shape);
	}

}
