package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * 2nd bof entry.
 */
public class SecondBeginRec extends Node {

    /** Record ID of this record. */
    private short recordID = ID;

    /** This filed must be 0. */
    private short zeroField = 0;

    /** begin id */
    private short beginID;

    /**  2nd bof value, maybe version. */
    private short value;

    /**  Field3. 보통 이값은 변하지 않고 0이다. */
    private short field3 = 0;

    /**  Field4. 보통 이값은 변하지 않고 0이다. */
    private short field4 = 0;

    /** 
     * {@inheritDoc}
     */
    public Object clone() {
        // The record ID and the zero field are reset to ID and 0 rather than copied. Values
        // changed through setRecordID or setZeroField do not carry over to the clone.
        SecondBeginRec rec = new SecondBeginRec();

        rec.recordID  = ID;
        rec.zeroField = 0;
        // beginID, value, field3 and field4 are copied from this record.
        rec.beginID = beginID;
        rec.value = value;
        rec.field3 = field3;
        rec.field4 = field4;

        return rec;
    }

    /**
     * 서브 스트림의 begin ID 값을 반환한다. 
     * 
     * @return short subStream의 begin ID
     */
    public final short getBeginID() {
        return beginID;
    }

    /**
     * 서브 스트림의 begin ID값을 설정한다.
     * 
     * @param beginID short subStream의 begin ID값
     */
    public final void setBeginID(short beginID) {
        this.beginID = beginID;
    }

    /**
     * 2nd bof의 값(아마버젼)을 리턴한다.
     * 
     * @return short 2nd bof의 값
     */
    public final short getValue() {
        return value;
    }

    /**
     *  2nd즉 본차트의 bof의 값(아마 버젼)을 설정한다.
     * 
     * @param value short 2nd본차트 bof의 값
     */
    public final void setValue(short value) {
        this.value = value;
    }

    public final short getField3() {
        return field3;
    }
    public final void setField3(short s) {
        field3 = s;
    }

    public final short getField4() {
        return field4;
    }
    public final void setField4(short s) {
        field4 = s;
    }

    public final short getRecordID() {
        return recordID;
    }
    public final void setRecordID(short s) {
        recordID = s;
    }
    public final short getZeroField() {
        return zeroField;
    }
    public final void setZeroField(short s) {
        zeroField = s;
    }


    /** ID reserved for SecondBeginRec. */
    private static final short ID = 0x0852;
}
