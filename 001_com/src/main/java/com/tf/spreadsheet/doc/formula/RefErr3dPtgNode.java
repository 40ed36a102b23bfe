package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3DErr;

/**
 * Reference error for a 3D reference, such as "Sheet2!#REF!".
 */
public class RefErr3dPtgNode extends RefErrPtgNode implements Classifiable, Reference3D {

	protected int xti;

	public RefErr3dPtgNode(int xti) {
		// Default token id 60.
		this((byte) 60, xti);
	}

	public RefErr3dPtgNode(byte type, int xti) {
		super(type);
		this.xti = xti;
	}

	public RefErr3dPtgNode(byte type, CVRange3DErr range) {
		this(type, range.getXtiIndex());
	}

	protected String getPtgName() {
		return "RefErr3D";
	}

	/**
	 * Keeps the 11-byte layout of a valid 3D reference, with both fields zeroed.
	 */
	public void export(CVByteReadWriter rw) {
		rw.write(id);
		// Cast to short so the XTI takes 2 bytes, as in a valid 3D reference.
		rw.write((short) xti);
		rw.write(0);
		rw.write(0);
	}

	public short size() {
		return 11;
	}

	public int getXti() {
		return xti;
	}

	public void setXti(int xti) {
		this.xti = xti;
	}
}
