/*
 * Keeps a short count and a byte array for a chart node; clone passes a fresh copy of the array to
 * the private constructor.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class BopPopCustomRec extends Node {
	public BopPopCustomRec() {
	}
	private BopPopCustomRec(short type, byte []valueArray) {
		this.sliceCount = type;
		this.pieSlices = valueArray;
	}
	public final short getPieSliceCount() {
		return this.sliceCount;
	}

	public final void setPieSliceCount(short count) {
		this.sliceCount = count;
	}
	

	public final byte[]	getPieSliceArray() {
		return this.pieSlices;
	}

	/**
	 * Keeps the caller's array itself, not a copy, and leaves the count unchanged.
	 */
	public final void setPieSliceArray(byte []newValue) {
		this.pieSlices = newValue;
	}

	private short sliceCount;
	private byte []pieSlices;	
	//-------------------------------------------------------------------------
	/**
	 * Clones this BopPopCustomRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Null stays null; otherwise the clone gets its own array of equal length.
		byte []temp = null;
		if (pieSlices != null) {
			int length = pieSlices.length;
			temp = new byte[length];
			System.arraycopy(pieSlices, 0, temp, 0, length);
		}
		BopPopCustomRec newRec = new BopPopCustomRec(this.sliceCount, temp);
		return newRec;
	}	
}
