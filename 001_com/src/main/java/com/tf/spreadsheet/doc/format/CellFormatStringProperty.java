package com.tf.spreadsheet.doc.format;

/**
 * 스트링 값을 가진 포맷 프로퍼티이다.
 */
public final class CellFormatStringProperty extends CellFormatProperty {

	private String value; 
	
	/**
	 * 속성 복사객체를 생성한다.
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#clone()
	 */
	public final CellFormatProperty clone() {
		return this.copy();
	}

	/**
	 * 객체를 복사한다.
	 */
	private CellFormatStringProperty copy() {
		return new CellFormatStringProperty(type, value);
	}

	/**
	 * 타입과 스트링 값을 가진 프로퍼티를 얻는다.
	 * 
	 * @param type 타입
	 * @param value 스트링 값
	 */
	public CellFormatStringProperty(byte type, String value) {
		super(type);

		this.value = value;
	}

	/**
	 * 두 속성객체가 같은지 여부를 반환한다.
	 * 
	 * @see com.tf.spreadsheet.doc.format.CellFormatProperty#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		// A null value never equals anything, not even another null value, so such a property is
		// not equal to its own copy.
		return (super.equals(obj) && 
                (((CellFormatStringProperty) obj).value != null) && 
                (((CellFormatStringProperty) obj).value.equals(this.value)));
	}
	
	/**
	 * 스트링 값을 반환한다. 
	 * 
	 * @return String 스트링 값
	 */
	public final String getValue() {
		return this.value;
	}

}
