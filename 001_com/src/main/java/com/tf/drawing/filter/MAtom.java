package com.tf.drawing.filter;

/**
 * A MSO leaf node.
 */
public class MAtom extends MRecord {
	
	/**
	 * Each int holds one byte value 0..255, and the reads combine them little-endian.
	 */
	public int[] data;

	/**
	 * data의 현재 읽기 인덱스
	 * 프리미티브를 읽을 때마다 증가시킨다.
	 */
	private int offset = 0;
	
	/**
	 * @param header MHeader
	 */
	public MAtom(MHeader header) {
		super(header);
	}

	public int[] getData() {
		return data;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * offset에서 시작하는 2바이트 부호있는 정수를 읽고 반환한다.
	 * offset을 2 증가시킨다.
	 */
	public int readSInt2() {
		int sInt2 = DFUtil.readSInt2(data, offset);
		offset +=2;
		return sInt2;
	}
	
	/**
	 * offset에서 시작하는 4바이트 부호있는 정수를 읽고 반환한다.
	 * offset을 4 증가시킨다.
	 */
	public int readSInt4() {
		int sInt4 = DFUtil.readSInt4(data, offset);
		offset +=4;
		return sInt4;
	}
	
	/**
	 * offset에서 시작하는 4바이트 부호없는 정수를 읽고 반환한다.
	 * offset을 4 증가시킨다.
	 */
	public long readUInt4() {
		long uInt4 = DFUtil.readUInt4(data, offset);
		offset +=4;
		return uInt4;
	}

	/**
	 * @see com.tf.drawing.filter.MRecord#clone()
	 */
	public Object clone() {

		MHeader header = (MHeader)getHeader().clone();

		MAtom atom = new MAtom(header);

		// The copy takes the record length, so the data array must be at least that long. Any
		// extra trailing data is dropped, and the read offset is not copied.
		int[] companyData = new int[(int)getRecordLength()];
		System.arraycopy(data, 0, companyData, 0, companyData.length);
		atom.data = companyData;

		return atom;
	}
}
