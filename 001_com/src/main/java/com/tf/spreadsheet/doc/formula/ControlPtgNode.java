package com.tf.spreadsheet.doc.formula;

/**
 * A token that controls the evaluation rather than giving a value: exp, table, paren and the
 * attributes.
 */
public class ControlPtgNode extends BasePtgNode {

	public ControlPtgNode(byte id) {
		super(id);
	}

	/**
	 * Every control token gives the same name, whatever its id.
	 */
	protected String getPtgName() {
		return "Control";
	}
}
