package com.tf.drawing.filter;

/**
 * 아래 프로퍼티에 대한 클래스.
 * 
 * FileArt.OPT_GRAPHIC_BLIP_IGNORE
 * FileArt.PID_PROPERTIES 
 *
 */
public class MsoBytesArray extends MsoArray {

	public MsoBytesArray(int pid, int[] data) {

		super(pid, data);
	}
	
	/**
	 * Bytes 배열에 대한 setter method로 사용한다.
	 * 
	 * @param pid pid flag
	 * @param values 실제 데이터
	 */
	public MsoBytesArray(int pid, int[][] values) {

		super(pid, createByteArray(values));
	}

	/**
	 * 아래 pid와 관련된 데이터를 byte array로 반환한다.
	 * 
	 * FileArt.OPT_GRAPHIC_BLIP_IGNORE
	 * FileArt.PID_PROPERTIES 
	 * 
	 * @param values byte 배열들의 배열
	 * @return Complex Data로 재구성된 byte array
	 */
	private static final int[] createByteArray(int[][] values) {
		
		if (values == null) return null;
		
		// All inner arrays are assumed to be as long as the first one. An empty outer array throws
		// here.
		int oneSize = values[0].length;
		int[] byteArray = new int[oneSize * values.length + 6];
		int[] header = ComplexHeader.createArray(values.length, oneSize);

		System.arraycopy(header, 0, byteArray, 0, header.length);
		
		for (int i = 0; i < values.length; i++) {

			// Each element is placed after the 6-byte header at a stride of oneSize.
			System.arraycopy(values[i], 0, byteArray, oneSize * i + 6, oneSize);
		}
		
		return byteArray;
	}

	/** {@inheritDoc} */
	public Object get(int index) {

		// The bounds checks use the capped size, so the copy below stays inside the data.
		return !isEmpty() && index >= 0 && index < size() ? createByteArray(index) : null;
	}
	
	/**
	 * 주어진 index에 존재하는 한개의 element만을 꺼내온다.
	 * 
	 * @param index 꺼내오고자 하는 아이템의 인덱스
	 * @return int array, 각 바이트를 int 에 담아 사용하고 있다.
	 * @throws ArrayIndexOutOfBoundsException 파라메터가 잘못된 인덱스를 참조할때 발생
	 */
	private int[] createByteArray(int index) {
		
		int oneSize = getHeader().sizeEachElement;
		int[] byteArray = new int[oneSize];
		System.arraycopy(getData(), index * oneSize + 6, byteArray, 0, oneSize);

		return byteArray;
	}
	
}
