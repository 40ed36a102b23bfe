package com.tf.drawing.filter;

/**
 * 레코드 8바이트 헤더 부분을 표시.
 */
public final class MHeader {
	
	// 15~4비트가 instance, 3~0비트가 version.
	protected int recVer;

	protected int recInstance;

	/**
	 * For office art atom, it denotes a record type.
	 * For office art container, it denotes an fbt type.
	 */
	protected int recType;

	/**
	 * 실제 사용되는 타입은 long
	 */
	protected long recLen;

	/**
	 * NULL constructor.
	 */
	public MHeader() {}

	/**
	 * @param recVer int
	 * @param recInstance int
	 * @param recType int
	 * @param recLen long
	 */
	public MHeader(int recVer, int recInstance, int recType, long recLen) {
		this.recVer = recVer;
		this.recInstance = recInstance;
		this.recType = recType;
		this.recLen = recLen;
	}

	/**
	 * @param i int
	 * @param r int
	 * @param l long
	 */
	public MHeader(int i, int r, long l) {
		// The first 16-bit word is split here, with the low 4 bits as version and the high 12 bits
		// as instance. For example, 0x0F gives ver 15 and instance 0.
		recInstance = ((i & 0xFFF0) >> 4);
		recVer = (i & 0x000f);
		recType = r;
		recLen = l;
	}
	
	/**
	 * @return recVer
	 */
	public final int getVersion() {
		return recVer;
	}

	/**
	 * @return recInstance
	 */
	public final int getInstance() {
		return recInstance;
	}

	/**
	 * @return Return version and instance value or the first 2bytes in the
	 *         record.
	 */
	public final int getVerInstance() {
		int i = 0;
		// This is the inverse of the split above. For example, ver 2 and instance 3 give 0x32.
		i = recVer | recInstance << 4;
		return i;
	}

	/**
	 * @return recType
	 */
	public final int getType() {
		return recType;
	}

	/**
	 * @return recLen, 실제 사용할때는 4바이트 unsigned long.
	 */
	public final long getLength() {
		return recLen;
	}

	/**
	 * 현재 레코드가 컨테이너 레코드인지 아닌지 판별한다.
	 * @return recVer가 0xf면 항상 true
	 */
	public final boolean isContainer() {
		if ((recVer & 0x0f) == 0x0f) {

			return true;
		}
		return false;
	}

	/**
	 * @param verInstance int
	 */
	public final void setVerInstance(int verInstance) {
		// This splits the word the same way as the (i, r, l) constructor, so containers use 0xF
		// here.
		recVer = ((verInstance & 0x0f));
		recInstance = ((verInstance & 0xFFF0) >> 4);
	}

	public final Object clone() {

		return new MHeader(recVer, recInstance, recType, recLen);
	}
}
