package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * ChartRec의 Rec중의 Wrapper 레코드이다.
 * ChartRec은 Wrapper 레코드 그룹으로 이루어져 있다.
 * 
 */
public class WrapperRec extends Node {
	
	// 포맷이 batch형식을 가지고 있기때문에 반드시 두 변수가 같이 있어야 한다.
	/** 본문에 해당하는 레코드 번호 및 레코드 존재여부를 가지고 있다. */
	private short recordID;
	
	/** record ID값과 zeroField를 가지고 하나의 batch형식으로 표현되는 변수로 존재한다. 특정 상황 외에는 조작하면 안된다. */
	private short zeroField;
	
	// Record내부의 인자
	/** UNKNOWN */
	private byte grBit;

	/** UNKNOWN */
	private byte field1;

	/** 배열의 크기를 나타내는 변수. */
	private short size;

	/** 레코드 내부의 데이터들을 배열의 형식으로 담고있다. */
	private byte[] data;
    
    /** 생성자 */
    public WrapperRec() {
    	// 반드시 값이 이미 설정되어 있어야 하는 변수들에 초기값을 설정한다.
    	this.recordID = 0x0851;
    	this.zeroField = 0x0000;
    	
    	// Default values for the two inner bytes. size and data stay at 0 and null until they are
    	// set elsewhere.
    	this.grBit = 0x10;
    	this.field1 = 0x24;
	}

	/** clonable */
	public Object clone() {
		// 복제할 새로운 객체를 만든다.
		WrapperRec wrapperParentRec = new WrapperRec();
		// 초기화할 기본값을 설정한다.
		wrapperParentRec.recordID = 0x0851;
		// The record ID and zeroField are always reset to their constants in the copy.
		wrapperParentRec.zeroField = 0x0000;
		// 변수에 대한것을 초기화한다.
		wrapperParentRec.grBit = this.grBit;
		wrapperParentRec.field1 = this.field1;
		wrapperParentRec.size = this.size;

		// When data is null, the copy's data also stays null while size is still copied.
		if (this.data != null) {
			// 내부 배열에 대한 복사를 한다.
			wrapperParentRec.data = new byte[this.size];
			System.arraycopy(this.data, 0, wrapperParentRec.data, 0, this.data.length);
		}
		
		return wrapperParentRec;
	}



	/** setter - RecordID */
	public final void  setRecordID(short recordID)  { this.recordID = recordID; }

	/** setter - 주요(main) unknown */
	public final void  setZeroField(short zeroField)  { this.zeroField = zeroField; }

}
