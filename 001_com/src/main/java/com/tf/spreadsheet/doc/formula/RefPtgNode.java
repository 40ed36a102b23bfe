package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A Ptg class for a single cell reference, such as "A1". Area tokens extend it.
 */
public class RefPtgNode extends OperandPtgNode implements Classifiable {

	protected CVRange range;

	public RefPtgNode(CVRange range) {
		// Default token id 36.
		this((byte) 36, range);
	}

	public RefPtgNode(byte type, CVRange range) {
		super(type);
		// The range is kept as given, not copied.
		this.range = range;
	}

	protected String getPtgName() {
		return "Ref";
	}

	public CVRange getRange() {
		return range;
	}

	/**
	 * Id, then row and col, each carrying its relative flag: 1 + 2*4 = 9 bytes.
	 */
	public void export(CVByteReadWriter rw) {
		rw.write(id);
		// Row first, then column, each with its relative flag.
		rw.writePtgRowCol(range.getRow1(), range.isRow1Rel());
		rw.writePtgRowCol(range.getCol1(), range.isCol1Rel());
	}

	public short size() {
		return 9;
	}
}
