package com.tf.spreadsheet.doc.formula;

/**
 * A Ptg class representing an assignment with formula.
 *
 */
public class AssignAttrPtgNode extends AttrPtgNode {
	
	public AssignAttrPtgNode() {
		super(TYPE_ATTR_ASSIGN);
	}

	/** @see com.tf.spreadsheet.doc.formula.AttrPtgNode#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		super.export(rw);
		// Moves past the two operand bytes without writing them. size() adds 2 to match.
		rw.movePos(2);
	}
	
	/** @see com.tf.spreadsheet.doc.formula.Ptg#size() */
	public short size() {
		return (short)(super.size() + 2);
	}

}
