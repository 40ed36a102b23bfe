package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A Ptg class for a cell range of specified area.
 * For example "A1:B2" is one of the class.
 *
 */
public class AreaPtgNode extends RefPtgNode implements Classifiable {
	
	public AreaPtgNode(CVRange range) {
		// Default token id 37.
		this((byte) 37, range);
	}
	
	public AreaPtgNode(byte type, CVRange range) {
		super(type, range);
	}
	
	protected String getPtgName() {
		return "Area";
	}
	
	/** @see com.tf.spreadsheet.doc.formula.Ptg#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		// Field order is row1, row2, col1, col2. 1 + 4*4 = 17 must stay equal to size().
		rw.write(id);
		rw.writePtgRowCol(range.getRow1(), range.isRow1Rel());
		rw.writePtgRowCol(range.getRow2(), range.isRow2Rel());
		rw.writePtgRowCol(range.getCol1(), range.isCol1Rel());
		rw.writePtgRowCol(range.getCol2(), range.isCol2Rel());
	}
	
	/** @see com.tf.spreadsheet.doc.formula.Ptg#size() */
	public short size() {
		return 17;
	}
}
