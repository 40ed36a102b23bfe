package com.tf.drawing.filter;

/**
 * 아래의 PID들에 대해 래핑해서 사용한다.
 *	 - FileArt.OPT_GEOMETRY_INSCRIBE
 *	 - FileArt.OPT_GEOMETRY_CONNECTOR_ANGLES
 *	 - FileArt.OPT_GEOMETRY_TEXT_PATH
 *   - FileArt.OPT_GEOMETRY_MODIFIERS
 *   - FileArt.OPT_COMPOUND_LINE_STYLES
 */
public class MsoIntegerArray extends MsoArray {

	public MsoIntegerArray(int pid, int[] data) {

		super(pid, data);
	}
	
	/**
	 * Integer 배열에 대한 setter method로 사용한다.
	 * 
	 * @param pid pid flag
	 * @param values 실제 데이터
	 */
	public MsoIntegerArray(int pid, Integer[] values) {

		super(pid, createByteArray(values, pid));
	}

	/**
	 * 아래 pid와 관련된 데이터를 byte array로 반환한다.
	 * 
	 *	 - FileArt.OPT_GEOMETRY_INSCRIBE
	 *	 - FileArt.OPT_GEOMETRY_CONNECTOR_ANGLES
	 *	 - FileArt.OPT_GEOMETRY_TEXT_PATH
	 *   - FileArt.OPT_GEOMETRY_MODIFIERS
	 *   - FileArt.OPT_COMPOUND_LINE_STYLES
	 * 
	 * @param values integer array
	 * @return Complex Data로 재구성된 byte array
	 */
	private static final int[] createByteArray(Integer[] values, int pid) {
		
		if (values == null) return null;
		
		// Elements are 2 bytes, except for pid 928, which uses 4 bytes.
		int sizeEachElement = 2;
		
		switch (pid) {
		
		case 928:
			sizeEachElement = 4;
			break;
		}
		
		int[] byteArray = new int[values.length * sizeEachElement + 6];
		int[] header = ComplexHeader.createArray(values.length, sizeEachElement);

		System.arraycopy(header, 0, byteArray, 0, header.length);
		
		for (int i = 0; i < values.length; i++) {
			
			for (int b = 0; b < sizeEachElement; b++) {
				
				// This writes the value little-endian, one byte per slot. For example, 0x1234
				// gives 0x34, 0x12.
				byteArray[i * sizeEachElement + 6 + b] = (values[i].intValue() & (0xFF << (b * 8))) >> (b * 8);
			}
		}
		
		return byteArray;
	}

	/** {@inheritDoc} */
	public Object get(int index) {

		return !isEmpty() && index >= 0 && index < size() ? createByteArray(index) : null;
	}
	
	/**
	 * 주어진 index에 존재하는 한개의 element만을 꺼내온다.
	 * 
	 * @param index 꺼내오고자 하는 아이템의 인덱스
	 * @return 해당 element의 정수값
	 * @throws ArrayIndexOutOfBoundsException 파라메터가 잘못된 인덱스를 참조할때 발생
	 */
	private Integer createByteArray(int index) {
		
		int oneSize = getHeader().sizeEachElement;
		int[] byteArray = new int[oneSize];
		System.arraycopy(getData(), index * oneSize + 6, byteArray, 0, oneSize);

		// readInt does not sign-extend, so a 2-byte element of 0xFFFF comes back as 65535.
		return new Integer(DFUtil.readInt(byteArray));
	}
	
}
