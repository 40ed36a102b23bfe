package com.tf.spreadsheet.doc.formula;

/**
 * Base class of the tokens that push a value: constants, references and names.
 */
public abstract class OperandPtgNode extends BasePtgNode {

	/**
	 * id is the token code, including its class bits.
	 */
	public OperandPtgNode(byte id) {
		super(id);
	}
}
