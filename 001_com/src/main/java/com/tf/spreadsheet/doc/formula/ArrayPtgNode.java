package com.tf.spreadsheet.doc.formula;

/**
 * A class of Ptg containing an array of constants.<br>
 * That is an non-cell-reference array uses this instance.
 *
 */
public class ArrayPtgNode extends OperandPtgNode implements Classifiable {
	/** array of constants as tokens */
	private byte[] array;
	private int maxRowIndex;
	private int maxColIndex;
	private String arrayStr;
	
	/**
	 * The token id is 96. This constructor stores the constant bytes and the maximum indexes.
	 */
	public ArrayPtgNode(byte[] array, int maxRowIndex, int maxColIndex) {
		super((byte) 96);
		this.array = array;
		this.maxRowIndex = maxRowIndex;
		this.maxColIndex = maxColIndex;
	}
	
	/**
	 * The string constructors store only the text, leaving array null and both indexes at 0.
	 */
	public ArrayPtgNode(String arrayStr) {
		this((byte) 96, arrayStr);
	}
	
	public ArrayPtgNode(byte type, String arrayStr) {
		super(type);
		this.arrayStr = arrayStr;
	}
	
	public byte[] getArray() {
		return array;
	}
	
	/** @see com.tf.spreadsheet.doc.formula.OperandPtgNode#getPtgName() */
	protected String getPtgName() {
		return "Array";
	}
	
	/**
	 * @see com.tf.spreadsheet.doc.formula.Ptg#accept(IPtgNodeVisitor)
	 */
	public void accept(IPtgNodeVisitor v) {
		v.visit(this);
	}



	/** @see com.tf.spreadsheet.doc.formula.Ptg#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		super.export(rw);
		// The column is cast to a byte and the row to a short, so a column of 256 is written as 0.
		// The trailing zero int fills the 4 reserved bytes counted in the 7 that size() adds.
		rw.write((byte)maxColIndex);
		rw.write((short)maxRowIndex);
		rw.write(0);
	}

	public short size() {
		return (short) (super.size() + 7);	// column index, row index and a reserved value
	}

	public String getString() {
		return arrayStr;
	}
	
}
