/*
 * A single operation, set, that writes out a pivot table's result.
 */
package com.tf.calc.doc.pivot;

public interface IPivotSetter {

	public void set();
}
