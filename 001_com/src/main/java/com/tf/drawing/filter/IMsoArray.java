package com.tf.drawing.filter;

import java.util.Iterator;

/**
 * 실제 MSO 스펙상에는 8단위로 딱 떨어져서 정의되어 있지 않은 ComplexData를 처리하기 위해 정의한 인터페이스.
 * ComplexData중에 데이터가 정상적인 ComplexData가 아닐경우 null을 반환해준다.
 * 정상적인 데이터라면 header에 대한 정보와 실제 data를 담고 있으며 각종 사용자 편의 메서드를 갖는다.
 * ComplexData에 대한 설명은 MSO스펙의 OPT 테이블 명세를 참조한다.
 *
 */
public interface IMsoArray {

	public ComplexHeader getHeader();
	
	public int[] getData();
	
	public void setData(int[] data);

	/**
	 * The element type depends on the implementation, such as Point, Integer or int[]. A null
	 * result means the index is out of range or the array is empty.
	 */
	public Object get(int index);
	
	public int size();

	public boolean isEmpty();
	
	/**
	 * This value includes the 6-byte complex header.
	 */
	public int getByteLength();
	
	/** 구현한 클래스의 종류를 구분하기 위해 사용한다. */
	public int getPid();
	
	public Object clone();
	
	public void setHeader(ComplexHeader header);
	
	public void setPid(int pid);
	
	/**
	 * An implementation may return a raw Iterator.
	 */
	public Iterator<IMsoArray> iterator();
}
