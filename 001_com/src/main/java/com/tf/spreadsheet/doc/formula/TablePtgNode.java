package com.tf.spreadsheet.doc.formula;

/**
 * The token of a data table cell: it holds the top-left cell of the table.
 */
public class TablePtgNode extends ControlPtgNode {

	private int row;

	private int col;

	public TablePtgNode(int row, int col) {
		super((byte) 2);
		this.row = row;
		this.col = col;
	}

	protected String getPtgName() {
		return "Tbl";
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public void export(CVByteReadWriter rw) {
		super.export(rw);
		// Each value is written as an int of 4 bytes, which makes up the 8 counted in size().
		rw.write(row);
		rw.write(col);
	}

	public short size() {
		return (short) (super.size() + 8);
	}
}
