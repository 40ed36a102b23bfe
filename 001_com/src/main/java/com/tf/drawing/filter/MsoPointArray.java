package com.tf.drawing.filter;

import java.awt.Point;

/**
 * Geometry Array들을 래핑해서 편하게 쓰기 위한 클래스.
 * 
 *	 - FileArt.OPT_GEOMETRY_VERTICES
 *	 - FileArt.OPT_GEOMETRY_SEG_INFO
 *	 - FileArt.OPT_GEOMETRY_VALUES
 *   - FileArt.OPT_GEOMETRY_ADJUST_VALUES
 */
public class MsoPointArray extends MsoArray {

	public MsoPointArray(int pid, int[] data) {

		super(pid, data);
	}
	
	/**
	 * Point 배열에 대한 setter method로 사용한다.
	 * 
	 * @param pid pid flag
	 * @param values 실제 데이터
	 */
	public MsoPointArray(int pid, Point[] values) {

		super(pid, createByteArray(values));
	}

	/**
	 * 주어진 Point 배열을 byte array로 반환한다.
	 * 
	 * @param values point array
	 * @return Complex Data로 재구성된 byte array
	 */
	private static final int[] createByteArray(Point[] values) {
		
		// Each point takes 8 bytes, with x and then y, each 4 bytes little-endian.
		int[] byteArray = new int[values.length * 8 + 6];
		int[] header = ComplexHeader.createArray(values.length, 8);

		System.arraycopy(header, 0, byteArray, 0, header.length);
		
		for (int i = 0; i < values.length; i++) {

			byteArray[i * 8 + 6] = values[i].x & 0x000000FF;
			byteArray[i * 8 + 6 + 1] = (values[i].x & 0x0000FF00) >> 8;
			byteArray[i * 8 + 6 + 2] = (values[i].x & 0x00FF0000) >> 16;
			// Because >> is an arithmetic shift, a negative coordinate gives a negative top byte
			// here, not 0..255. For example, x=-1 gives -1.
			byteArray[i * 8 + 6 + 3] = (values[i].x & 0xFF000000) >> 24;
			byteArray[i * 8 + 6 + 4] = values[i].y & 0x000000FF;
			byteArray[i * 8 + 6 + 5] = (values[i].y & 0x0000FF00) >> 8;
			byteArray[i * 8 + 6 + 6] = (values[i].y & 0x00FF0000) >> 16;
			byteArray[i * 8 + 6 + 7] = (values[i].y & 0xFF000000) >> 24;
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
	 * @return 해당 element의 Point
	 * @throws ArrayIndexOutOfBoundsException 파라메터가 잘못된 인덱스를 참조할때
	 */
	private Point createByteArray(int index) {
		
		int oneSize = getHeader().sizeEachElement;
		// The element is split into equal x and y halves, so an element size of 4 gives two 2-byte
		// coordinates. Those are read without sign extension.
		int[] xArr = new int[oneSize / 2];
		int[] yArr = new int[oneSize / 2];
		System.arraycopy(getData(), index * oneSize + 6, xArr, 0, oneSize / 2);
		System.arraycopy(getData(), index * oneSize + 6 + oneSize / 2, yArr, 0, oneSize / 2);

		return new Point(DFUtil.readInt(xArr), DFUtil.readInt(yArr));
	}
	
}
