/*
 * Holds a record ID, a zero field and eight short values for a data label node, each with a plain
 * getter and setter; new instances start from fixed defaults, and clone carries over only the
 * eight values.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The DataLabelRec data specifies the properties for a given data label.
 */
public class DataLabelRec extends Node
{

    @Override
    public Object clone()
    {
        // The copy starts as a fresh instance with default values, then recordID and zeroField are
        // set to 2128 and 0 whatever setRecordID or setZeroField stored here, so a record given ID
        // 7 clones to one with ID 2128.
        DataLabelRec newRec = new DataLabelRec();
        newRec.recordID = 2128;
        newRec.zeroField = 0;
        newRec.field1 = this.field1;
        newRec.field2 = this.field2;
        newRec.field3 = this.field3;
        newRec.field4 = this.field4;
        newRec.field5 = this.field5;
        newRec.field6 = this.field6;
        newRec.field7 = this.field7;
        newRec.field8 = this.field8;
        return newRec;
    }

    public final short getField1()
    {
        return this.field1;
    }

    public final void setField1(short value)
    {
        this.field1 = value;
    }

    public final short getField2()
    {
        return this.field2;
    }

    public final void setField2(short value)
    {
        this.field2 = value;
    }

    public final short getField3()
    {
        return this.field3;
    }

    public final void setField3(short value)
    {
        this.field3 = value;
    }

    public final short getField4()
    {
        return this.field4;
    }

    public final void setField4(short value)
    {
        this.field4 = value;
    }

    public final short getField5()
    {
        return this.field5;
    }

    public final void setField5(short value)
    {
        this.field5 = value;
    }

    public final short getField6()
    {
        return this.field6;
    }

    public final void setField6(short value)
    {
        this.field6 = value;
    }

    public final short getField7()
    {
        return this.field7;
    }

    public final void setField7(short value)
    {
        this.field7 = value;
    }

    public final short getField8()
    {
        return this.field8;
    }

    public final void setField8(short value)
    {
        this.field8 = value;
    }

    public final short getRecordID()
    {
        return this.recordID;
    }

    public final void setRecordID(short value)
    {
        this.recordID = value;
    }

    public final short getZeroField()
    {
        return this.zeroField;
    }

    public final void setZeroField(short value)
    {
        this.zeroField = value;
    }

    /**
     * These two defaults equal the values clone writes, so an unchanged record and its copy match
     * in every field.
     */
    private short recordID = 2128;
    private short zeroField = 0;
    /**
     * The eight fields start at fixed nonzero values and keep them until their setters run; field3
     * starts equal to the recordID default, and field5 and field6 start equal to each other.
     */
    private short field1 = 2570;
    private short field2 = 3;
    private short field3 = 2128;
    private short field4 = 2138;
    private short field5 = 2145;
    private short field6 = 2145;
    private short field7 = 2154;
    private short field8 = 2155;
}
