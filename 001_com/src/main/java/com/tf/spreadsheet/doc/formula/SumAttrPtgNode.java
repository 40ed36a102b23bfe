package com.tf.spreadsheet.doc.formula;

/**
 * An attribute token that stands for SUM of a single argument, which is its child.
 */
public class SumAttrPtgNode extends AttrPtgNode {

	public SumAttrPtgNode() {
		super(TYPE_ATTR_SUM);
	}

	public void export(CVByteReadWriter out) {
		super.export(out);
		// The two operand bytes are always zero.
		out.write((short) 0);
	}

	public short size() {
		return (short) (super.size() + 2);
	}
}
