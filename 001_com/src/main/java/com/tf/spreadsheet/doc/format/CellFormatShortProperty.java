package com.tf.spreadsheet.doc.format;

/**
 * short값을 가진 포맷 프로퍼티이다.
 */
public final class CellFormatShortProperty extends CellFormatProperty {
	
	private short value;

	/**
	 * 속성 복사객체를 생성한다.
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#clone()
	 */
	public final com.tf.spreadsheet.doc.format.CellFormatProperty clone() {
		return this.copy();
	}
	
	/**
	 * 객체를 복사한다.
	 */
	private CellFormatShortProperty copy() {
		// The copy keeps the same type and value, so it compares equal to the source.
		return new CellFormatShortProperty(type, value);
	}

	/**
	 * 타입과 값을 가진 short 프로퍼티를 얻는다.
	 * 
	 * @param type 타입
	 * @param value short 값
	 */
	public CellFormatShortProperty(byte type, short value) {
		super(type);
		this.value = value;
	}

	/**
	 * 두 속성객체가 같은지 여부를 반환한다. 
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		// Equality needs both the same type byte and the same short value.
		return (super.equals(obj) && (((CellFormatShortProperty) obj).value == this.value));
	}
	
	/**
	 * short 값을 반환한다.
	 * 
	 * @return short값
	 */
	public final short getValue() {
		return this.value;
	}
}
