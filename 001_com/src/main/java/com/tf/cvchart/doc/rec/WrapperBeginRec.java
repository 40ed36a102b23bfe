package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * ChartRec의 Rec중 그룹의 시작(start) Wrapper레코드 이다.
 * ChartRec은 Wrapper레코드 그룹으로 이루어져 있다.
 */
public class WrapperBeginRec extends Node {
	
	// 포맷이 batch형식을 가지고 있기때문에 반드시 두 변수가 같이 있어야 한다.
	/** 본문에 해당하는 레코드 번호 및 레코드 존재여부를 가지고 있다. */
	private short recordID;
	
	/** record ID값과 zeroField를 가지고 하나의 batch형식으로 표현되는 변수로 존재한다. 특정 상황 외에는 조작하면 안된다. */
	private short zeroField;
	
	/** 그룹의 시작 ID */
    private short beginID;
    
    /** UNKNOWN */
    private short field2;
    
    /** UNKNOWN */
    private short field3;
    
    /** UNKNOWN */
    private short field4;
    
   /*  WrapperBeginRec의 기본값으로 객체를 만드는 생성자 unknown 속성에 대한값 **/
    public WrapperBeginRec() {
    	// 반드시 값이 이미 설정되어 있어야 하는 변수들에 초기값을 설정한다.
    	this.recordID = 0x0854;
    	// recordID and zeroField are kept as a pair. clone resets both to these constants rather
    	// than copying them.
    	this.zeroField = 0x0000;
    	
    	// 각종 설정값은 모두 0으로 초기화 한다.
    	this.beginID = 0x0000;
    	this.field2 = 0x0000;
    	this.field3 = 0x0000;
    	this.field4 = 0x0000;
	}

    /** clonable */
	public Object clone() {
		// 복제할 새로운 객체를 만든다.
		WrapperBeginRec wrapperBeginRec = new WrapperBeginRec();
		
		// 변경될 여지가 없는 변수들을 기본값으로 다시 설정한다.
		wrapperBeginRec.recordID = 0x0854;
		// Whatever setRecordID or setZeroField stored on this record, a clone always carries
		// 0x0854 and 0.
		wrapperBeginRec.zeroField = 0x0000;
		
		// Only the begin ID and the three raw shorts are carried over to the copy.
		wrapperBeginRec.beginID = this.beginID;
		wrapperBeginRec.field2 = this.field2;
		wrapperBeginRec.field3 = this.field3;
		wrapperBeginRec.field4 = this.field4;
		
		return wrapperBeginRec;
	}

	/** getBeginID */
	public final short getBeginID()                   { return beginID; }
	/** setBeginID */
	public final void  setBeginID(short beginID)      { this.beginID = beginID; }
	
	//returns the raw value of the 2nd short property
	/** getField2 */
	public final short getField2()                   { return field2; }
	/** setField2 */
	public final void  setField2(short field2)    { this.field2 = field2; }
	
	//returns the raw value of the 3rd short property
	/** getField3 */
	public final short getField3()                    { return field3; }
	/** setField3 */
	public final void  setField3(short field3)     { this.field3 = field3; }
	
	//returns the raw value of the 4th short property
	/** getField4 */
	public final short getField4()                   { return field4; }
	/** setField4 */
	public final void  setField4(short field4)    { this.field4 = field4; }

	/** getter - RecordID */
	public final short getRecordID()                  { return recordID; }
	/** setter - RecordID */
	public final void  setRecordID(short recordID)  { this.recordID = recordID; }

	/** getter - 주요(main) unknown */
	public final short getZeroField()                  { return zeroField; }
	/** setter - 주요(main) unknown */
	public final void  setZeroField(short zeroField)  { this.zeroField = zeroField; }

}
