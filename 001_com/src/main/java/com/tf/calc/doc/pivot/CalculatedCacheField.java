/*
 * Cache field of type 2 that carries a pivot formula.
 */
package com.tf.calc.doc.pivot;

public final class CalculatedCacheField extends AbstractCacheField {

	public PivotFormula pivotFormula;

	public CalculatedCacheField(String name) {
		super(name);
	}

	public final byte getType() {
		return 2;
	}

}
