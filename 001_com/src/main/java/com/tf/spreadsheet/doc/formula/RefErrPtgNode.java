package com.tf.spreadsheet.doc.formula;

/**
 * Reference error for a 2D reference, that is "#REF!".
 */
public class RefErrPtgNode extends OperandPtgNode implements Classifiable {

	public RefErrPtgNode() {
		// Default token id 42.
		this((byte) 42);
	}

	public RefErrPtgNode(byte type) {
		super(type);
	}

	protected String getPtgName() {
		return "RefErr";
	}

	/**
	 * Keeps the 9-byte layout of a valid reference, with both fields zeroed.
	 */
	public void export(CVByteReadWriter rw) {
		rw.write(id);
		// Stands in the place of the row and column of a valid reference.
		rw.write(0);
		rw.write(0);
	}

	public short size() {
		return 9;
	}
}
