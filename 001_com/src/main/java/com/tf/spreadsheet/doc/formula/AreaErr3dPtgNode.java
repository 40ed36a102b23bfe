package com.tf.spreadsheet.doc.formula;

/**
 * Range error for 3D reference.<br>
 * For example "#REF!:#REF!" is one of the classes.
 * 
 */
public class AreaErr3dPtgNode extends RefErr3dPtgNode implements Classifiable, Reference3D {

	public AreaErr3dPtgNode(int xti) {
		// Default token id 61.
		this((byte) 61, xti);
	}

	public AreaErr3dPtgNode(byte type, int xti) {
		super(type, xti);
	}

	/** @see com.tf.spreadsheet.doc.formula.AreaErrPtgNode#getPtgName() */
	protected String getPtgName() {
		return "AreaErr3D";
	}

	/** @see com.tf.spreadsheet.doc.formula.Ptg#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		// Keeps the 19-byte layout of a valid 3D area, with all four fields zeroed, so scanners
		// skip it the same way.
		rw.write(id);
		rw.write((short) xti);
		rw.write(0);
		rw.write(0);
		rw.write(0);
		rw.write(0);
	}

	/** @see com.tf.spreadsheet.doc.formula.Ptg#size() */
	public short size() {
		return 19;
	}

	public String getString() {
		return null;
	}

}
