package com.tf.spreadsheet.doc.format;

/**
 * int값을 가진 포맷 프로퍼티이다.
 */
public final class CellFormatIntProperty extends CellFormatProperty {

	private int value; 

	/**
	 * 객체를 복사한다.
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#clone()
	 */
	public final CellFormatProperty clone() {
		return this.copy();
	}

	/**
	 * 두 속성객체가 같은지 여부를 반환한다.
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		// super.equals has already checked the type, so the cast holds for same-type properties; a
		// different subclass with the same type byte would fail the cast.
		return (super.equals(obj) && (((CellFormatIntProperty) obj).value == this.value));
	}
	
	/**
	 * int 값을 반환한다.
	 * 
	 * @return int 값
	 */
	public final int getValue() {
		return this.value;
	}

	/**
	 * 객체를 복사한다.
	 */
	private CellFormatIntProperty copy() {
		// The type byte and value are both copied, so the copy compares equal to this object.
		return new CellFormatIntProperty(type, value);
	}

	/**
	 * 타입과 값으로 int 값을 가진 포맷프로퍼티를 얻는다.
	 * 
	 * @param type 타입
	 * @param value int 값
	 */
	public CellFormatIntProperty(byte type, int value) {
		super(type);

		this.value = value;
	}

}
