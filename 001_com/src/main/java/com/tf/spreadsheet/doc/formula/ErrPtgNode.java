package com.tf.spreadsheet.doc.formula;

/**
 * An operand node class representing an Error code PTG
 */
public class ErrPtgNode extends OperandPtgNode {
	
	/**
	 * The error code
	 */
	private byte error;

	/**
	 * Constructor
	 * 
	 * @param error
	 *            See {@link CVErr}
	 */
	public ErrPtgNode(byte error) {
		// 28 is the PTG type code written by the superclass export.
		super((byte) 28);
		this.error = error;
	}

	/**
	 * Gets the error code.
	 * 
	 * @return
	 */
	public byte getError() {
		return error;
	}

	@Override
	protected String getPtgName() {
		return "Err";
	}

	@Override
	public void export(CVByteReadWriter reader) {
		super.export(reader);
		// One byte follows the base record, matching the extra 1 added in size().
		reader.write(this.error);
	}

	@Override
	public short size() {
		return (short) (super.size() + 1);
	}

	public char[] getCharacters() {
		return com.tf.spreadsheet.doc.formula.CVErr.getErrorChars(error);
	}
}
