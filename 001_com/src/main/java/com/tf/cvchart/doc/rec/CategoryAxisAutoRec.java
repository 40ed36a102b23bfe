/*
 * Holds a record ID, a zero field and four short values for a chart node, with plain accessors and
 * a clone.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class CategoryAxisAutoRec extends Node
{

	@Override
	public Object clone()
	{
	    // The clone writes recordID 2134 and zeroField 0 instead of copying them, so after
	    // setRecordID(5) the copy still reports 2134; only field1 to field4 come from this record.
	    CategoryAxisAutoRec rec = new CategoryAxisAutoRec();
	    rec.recordID = 2134;
        rec.zeroField = 0;
        
        rec.field1 = field1;
        rec.field2 = field2;
        rec.field3 = field3;
        rec.field4 = field4;
	    return rec;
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
	 * New instances start with these same two values, and field1 to field4 start at 0.
	 */
	private short recordID = 2134;
	private short zeroField = 0;
	private short field1;
	private short field2;
	private short field3;
	private short field4;
}
