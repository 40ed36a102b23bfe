/*
 * Item value for a formula error. It stores an index that CHAR_INDEX maps into shared tables of
 * error codes and error text. Its type code 6 sets its place among other item values when they are
 * sorted.
 */
package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.IErrorValues;

public final class ErrorValue implements ItemValue, IErrorValues {

	protected byte errorIndex;

	public ErrorValue(byte errorIndex) {
		this.errorIndex = errorIndex;
	}

	public final byte getType() {
		return 6;
	}

	/**
	 * Translates the stored index through CHAR_INDEX, then reads the matching entry from
	 * ERROR_PTGS.
	 */
	public final byte getValue() {
		return ERROR_PTGS[CHAR_INDEX[errorIndex]];
	}

	public final Object getItemValue() {
		return getValue();
	}

	public final String getItemString() {
		return getErrorString();
	}

	private String getErrorString() {
		byte index = CHAR_INDEX[this.errorIndex];
		char[] error = ErrorValues.ERROR_CHARS[index];

		return new String(error);
	}

	public final boolean handledAsNumber() {
		return false;
	}

	public final boolean equals(Object rhs) {
		if (rhs instanceof ItemValue) {
			return this.compareTo((ItemValue) rhs) == 0;
		}
		return false;
	}

	public final int compareTo(Object rhs) {

		// The type code decides first. Between two error values, the higher stored index compares
		// lower: with index 2 here and 5 on the other value, the result is 1. An argument that is
		// not an ItemValue gives -1.
		if (rhs instanceof ItemValue) {
			byte rhsType = ((ItemValue) rhs).getType();
			if (rhsType < this.getType()) {
				return 1;
			} else if (rhsType > this.getType()) {
				return -1;
			}
			ErrorValue rhsRef = (ErrorValue) rhs;

			if (rhsRef.errorIndex > this.errorIndex)
				return 1;
			else if (rhsRef.errorIndex < this.errorIndex)
				return -1;
			return 0;
		}
		return -1;
	}

	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("ErrorValue : ");
		stringBuilder.append(getErrorString());
		return stringBuilder.toString();
	}
}
