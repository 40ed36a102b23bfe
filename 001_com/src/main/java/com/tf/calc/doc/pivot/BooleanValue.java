/*
 * Wraps a boolean as a pivot item value of type 5. Ordering against other item values goes first
 * by type code, then puts false before true.
 */
package com.tf.calc.doc.pivot;

public final class BooleanValue implements ItemValue {

	private boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}

	public final byte getType() {
		return 5;
	}

	public final boolean getValue() {
		return value;
	}

	public final Object getItemValue() {
		return value;
	}

	public final String getItemString() {
		return new Boolean(value).toString();
	}

	public final boolean handledAsNumber() {
		return false;
	}

	public final boolean equals(Object paramObject) {
		return paramObject instanceof ItemValue ? compareTo((ItemValue) paramObject) == 0
				: false;
	}

	public final int compareTo(Object paramObject) {
		if (!(paramObject instanceof ItemValue)) {
			return -1;
		}
		byte paramObjectType = ((ItemValue) paramObject).getType();
		// Values with a lower type code sort before this one and higher ones after it. Only a
		// type-5 value is compared by content; for example, false.compareTo(true) gives -1.
		if (paramObjectType < 5) {
			return 1;
		} else if (paramObjectType > 5) {
			return -1;
		} else {
			boolean paramObjectValue = ((BooleanValue) paramObject).value;
			return value == paramObjectValue ? 0 : (!paramObjectValue ? 1 : -1);
		}
	}

	public final String toString() {
		return "BooleanValue : " + value;
	}

}
