package com.tf.spreadsheet.doc.formula;

/**
 * Base class of the numeric constant tokens.
 */
public abstract class NumberPtgNode extends OperandPtgNode {

	/**
	 * The constant's value, fixed at construction.
	 */
	private double number;

	public NumberPtgNode(byte id, double number) {
		super(id);
		this.number = number;
	}

	public double getNumber() {
		return number;
	}
}
