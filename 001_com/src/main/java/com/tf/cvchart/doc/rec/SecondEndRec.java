/*
 * Holds a fixed-layout record: a record ID, a zero field, an end ID and three more short fields,
 * each with a plain getter and setter. clone returns a separate copy.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SecondEndRec extends Node {

	/**
	 * Starts as 0x853. setRecordID can change it, but clone does not carry that change over.
	 */
	private short recordID = 0x853;

	private short zeroField = 0;
	/**
	 * End ID
	 */
	private short endID;

	private short field2 = 0;
	private short field3 = 0;
	private short field4 = 0;

	public Object clone() {
		SecondEndRec ser = new SecondEndRec();

		// The copy always gets 0x853 and 0 for the ID and zero field, whatever this instance
		// holds. Only the end ID and fields 2 to 4 are copied from this instance.
		ser.recordID = 0x853;
		ser.zeroField = 0;
		ser.endID = endID;
		ser.field2 = field2;
		ser.field3 = field3;
		ser.field4 = field4;

		return ser;
	}

	/**
	 * @see endID
	 */
	public final short getEndID() {
		return endID;
	}

	/**
	 * @see endID
	 */
	public final void setEndID(short endID) {
		this.endID = endID;
	}

	public final short getField2() {
		return field2;
	}

	public final void setField2(short f) {
		field2 = f;
	}

	public final short getField3() {
		return field3;
	}

	public final void setField3(short f) {
		field3 = f;
	}

	public final short getField4() {
		return field4;
	}

	public final void setField4(short f) {
		field4 = f;
	}
	/**
	 * @see recordID
	 */
	public final short getRecordID() {
		return recordID;
	}

	/**
	 * @see recordID
	 */
	public final void setRecordID(short value) {
		recordID = value;
	}
	/**
	 * @see zeroField
	 */
	public final short getZeroField() {
		return zeroField;
	}

	/**
	 * @see zeroField
	 */
	public final void setZeroField(short value) {
		zeroField = value;
	}
}
