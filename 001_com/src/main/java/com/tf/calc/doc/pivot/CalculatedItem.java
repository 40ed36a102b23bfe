/*
 * Plain holder pairing an ifdb value with a pivot formula and rule.
 */
package com.tf.calc.doc.pivot;

public final class CalculatedItem {
	public int ifdb;
	public PivotFormula pivotFormula;
	public PivotRule PivotRule;
}
