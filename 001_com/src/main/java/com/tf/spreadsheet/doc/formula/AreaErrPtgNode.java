package com.tf.spreadsheet.doc.formula;

/**
 * Range error for 2D(1st dimension) reference.<br>
 * For example "#REF!:#REF!" is one of the classes.
 * 
 */
public class AreaErrPtgNode extends RefErrPtgNode implements Classifiable {

	
	public AreaErrPtgNode() {
		// Default token id 43.
		this((byte) 43);
	}

	public AreaErrPtgNode(byte type) {
		super(type);
	}
	
	protected String getPtgName() {
		return "AreaErr";
	}
	
	/** @see com.tf.spreadsheet.doc.formula.Ptg#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		// 1 + 4*4 = 17 bytes, the same as a valid area, so the offsets of following tokens still
		// match.
		rw.write(id);
		rw.write(0);
		rw.write(0);
		rw.write(0);
		rw.write(0);
	}

	/** @see com.tf.spreadsheet.doc.formula.Ptg#size() */
	public short size() {
		return 17;
	}
}
