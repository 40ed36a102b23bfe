/*
 * Item value for an empty cell. Every accessor returns the localized empty-value text or a fixed
 * flag, and ordering depends only on type code 8.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.util.Localizer;

public final class EmptyValue implements ItemValue {

	public static final String EMPTY_VALUE = Localizer
			.getMessage("ID_PIVOT_EMPTY_VALUE");

	public final Object getItemValue() {
		return EMPTY_VALUE;
	}

	public final String getValue() {
		return EMPTY_VALUE.toString();
	}

	public final String getItemString() {
		return EMPTY_VALUE.toString();
	}

	public final byte getType() {
		return 8;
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

	/**
	 * 타입 코드의 순서로 비교한다.
	 */
	public final int compareTo(Object rhs) {

		// Only type codes are compared, so any two empty values are equal. Against an ErrorValue
		// (type 6) this returns 1, so the empty value sorts after it. An argument that is not an
		// ItemValue gives -1.
		if (rhs instanceof ItemValue) {
			byte rhsType = ((ItemValue) rhs).getType();
			if (rhsType < this.getType()) {
				return 1;
			} else if (rhsType > this.getType()) {
				return -1;
			}
			// both has same type
			return 0;
		}
		return -1;
	}

	/**
	 * Returns the fixed label EmptyValue, not the localized text that getValue returns.
	 */
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("EmptyValue");
		return stringBuilder.toString();
	}
}
