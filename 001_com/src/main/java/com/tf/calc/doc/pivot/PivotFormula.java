/*
 * Holds raw formula bytes and a separately assigned list of pivot names.
 */
package com.tf.calc.doc.pivot;

import java.util.List;

public final class PivotFormula  {
	public byte[] formula;
	public List<PivotName> pivotNameList;
	
	public PivotFormula(byte[] formula) {
		this.formula = formula;
	}
}
