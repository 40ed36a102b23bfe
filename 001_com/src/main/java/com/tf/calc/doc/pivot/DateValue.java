/*
 * Stores a date as a double, like NumberValue, but reports type 7.
 */
package com.tf.calc.doc.pivot;

public final class DateValue extends NumberValue {

	public DateValue(double value) {
		super(value);
	}

	public final byte getType() {
		return 7;
	}

}
