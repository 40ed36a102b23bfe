package com.tf.drawing.filter;

/**
 * Microsoft의 escher도형 레코드의 최상위.
 *
 */
public abstract class MRecord {

	/**
	 * @param header MHeader
	 */
	public MRecord(MHeader header) {
		// The header is shared and not copied, so setters on this record change the header object
		// itself.
		this.header = header;
	}

	/**
	 * 레코드 헤더
	 */
	private MHeader header;

	/**
	 * 부모 레코드. 즉, 이 레코드를 잠재적으로 갖고있는 부모.
	 */
	private MRecord parent;

	/**
	 * 레코드 헤더를 반환한다.
	 * @return the header
	 */
	public MHeader getHeader() {
		return header;
	}

	/**
	 * 레코드 헤더를 설정한다.
	 * @param header 설정할 header
	 */
	public void setHeader(MHeader header) {
		this.header = header;
	}

	/**
	 * 상위 MRecord를 반환한다.
	 * @return 상위 MRecord 상위 레코드가 없다면 아무 레코드도 반환되지 않는다.
	 */
	public MRecord getParent() {
		return parent;
	}

	/**
	 * 상위 MRecord를 설정한다.
	 * @param parent 상위 MRecord
	 */
	public void setParent(MRecord parent) {
		this.parent = parent;
	}

	// //////////////////////////////////////////////////////////////////////
	//
	// API methods
	//

	/**
	 * Return instance value associated with this record.
	 * 
	 * @return int
	 */
	public int getRecordInstance() {
		return header.recInstance;
	}

	/**
	 * Return record type.
	 * 
	 * @return int
	 */
	public int getRecordType() {
		return header.recType;
	}

	/**
	 * Return the size of payload only.
	 * 
	 * @return long
	 */
	public long getRecordLength() {
		return header.recLen;
	}

	/**
	 * Set version and instance value.
	 *
	 * @param ver the version number
	 * @param instance the instance value for this generic record
	 */
	public void setRecordVerInstance(int ver, int instance) {
		// Neither value is range-checked. Callers must keep ver within 0..15 and instance within
		// 12 bits for getVerInstance to round-trip.
		header.recVer = ver;
		header.recInstance = instance;
	}

	/**
	 * Set record length.
	 *
	 * @param length the new record length value
	 */
	public void setRecordLength(long length) {
		header.recLen = length;
	}
	
	/**
	 * 각 레코드별 헤더를 포함한 현재 객체를 복제한 인스턴스를 리턴한다.
	 * 기본 구현은 null을 반환한다.
	 *
	 * @return 현재 객체를 clone한 인스턴스
	 */
	protected Object clone() {

		// Subclasses that do not override this return null, and MContainer.clone passes that null
		// to addChild, which then throws.
		return null;
	}
}
