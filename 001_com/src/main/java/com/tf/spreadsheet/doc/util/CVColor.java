/*
 * Holds a theme color as a type code, a value and a tint, and compares, hashes and copies it by
 * those fields.
 */
package com.tf.spreadsheet.doc.util;

/**
 * 엑셀 워크북의 Theme 에서 사용되는 ColorScheme 중 하나를 나타내는 object
 *
 */
public final class CVColor {
	public int type;
	public int value;
	public double tint;
	
	/**
	 * 생성자. type 은 항상 1 로 설정된다.
	 * @param ignoredType 사용되지 않음
	 * @param value
	 */
	public CVColor(int ignoredType, int value) {
		// The first argument is ignored. tint keeps its default of 0.0.
		this.type = 1;
		this.value = value;
	}
	
	public CVColor(int type, int value, double tint) {
		this.type = type;
		this.value = value;
		this.tint = tint;
	}

	@Override
	public int hashCode() {
		// Only tint and value feed the hash. Leaving type out still fits equals, because equal
		// objects share these two fields.
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(tint);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		CVColor other = (CVColor) obj;
		if (type != other.type)
			return false;
		if (value != other.value)
			return false;
		// Tints are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
		if (Double.doubleToLongBits(tint) != Double
				.doubleToLongBits(other.tint))
			return false;
		
		return true;
	}

	@Override
	public CVColor clone() {
		return new CVColor(this.type, this.value, this.tint);
	}
	
	
}
