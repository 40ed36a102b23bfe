package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * ChartRec의 Rec중의 Wrapper Parent 레코드이다.
 * ChartRec은 Wrapper 레코드 그룹으로 이루어져 있다.
 * 
 */
public class WrapperParentRec extends Node {
	
	// 포맷이 batch형식을 가지고 있기때문에 반드시 두 변수가 같이 있어야 한다.
	/** 본문에 해당하는 레코드 번호 및 레코드 존재여부를 가지고 있다. */
	private short recordID;
	
	/** record ID값과 zeroField를 가지고 하나의 batch형식으로 표현되는 변수로 존재한다. 특정 상황 외에는 조작하면 안된다. */
	private short zeroField;
	
	// Record내부의 인자
	/** UNKNOWN */
    private short field1;
    
    /** UNKNOWN */
    private short field2;
    
    /** UNKNOWN */
    private short field3;
    
    /** UNKNOWN */
    private short field4;
    
    /** 생성자 */
    public WrapperParentRec() {
    	// 반드시 값이 이미 설정되어 있어야 하는 변수들에 초기값을 설정한다.
    	this.recordID = 0x086a;
    	// recordID 0x086a and zeroField 0 form a fixed pair. All four inner fields start at 0.
    	this.zeroField = 0x0000;
    	
    	this.field1 = 0x0000;
    	this.field2 = 0x0000;
    	this.field3 = 0x0000;
    	this.field4 = 0x0000;
	}

	/** clonable */
	public Object clone() {
		// 복제할 새로운 객체를 만든다.
		WrapperParentRec wrapperParentRec = new WrapperParentRec();
		
		// These are reset to the constants rather than copied, so changes made through the setters
		// do not reach a clone.
		wrapperParentRec.recordID = 0x086a;
		wrapperParentRec.zeroField = 0x0000;
		
		wrapperParentRec.field1 = this.field1;
		wrapperParentRec.field2 = this.field2;
		wrapperParentRec.field3 = this.field3;
		wrapperParentRec.field4 = this.field4;
		
		return wrapperParentRec;
	}


	/** getField1 */
	public final short getField1()                   { return field1; }
	/** setField1 */
	public final void  setField1(short field1)    { this.field1 = field1; }
	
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
