/*
 * Holds one logical constant token; export writes the base token and then the value as one byte,
 * and size counts that extra byte.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A logical constant, written as one byte.
 */
public class BoolPtgNode extends OperandPtgNode {

	private boolean bool;

	public BoolPtgNode(boolean bool) {
		super((byte) 29);
		this.bool = bool;
	}

	protected String getPtgName() {
		return "Bool";
	}

	public boolean isBool() {
		return bool;
	}

	public void export(CVByteReadWriter out) {
		super.export(out);
		out.write(bool);
	}

	public short size() {
		// This must stay in step with export, which writes one byte after the base token.
		return (short) (super.size() + 1);
	}

	public String getString() {
		return bool ? LogicalValues.getTrue() : LogicalValues.getFalse();
	}
}
