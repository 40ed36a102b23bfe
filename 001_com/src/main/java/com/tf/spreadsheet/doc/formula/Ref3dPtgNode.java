package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3D;

/**
 * A single cell reference on another sheet, such as "Sheet2!A1".
 */
public class Ref3dPtgNode extends RefPtgNode implements Classifiable, Reference3D {

	public Ref3dPtgNode(CVRange3D range) {
		// Default token id 58.
		this((byte) 58, range);
	}

	public Ref3dPtgNode(byte type, CVRange3D range) {
		super(type, range);
	}

	protected String getPtgName() {
		return "Ref3D";
	}

	public CVRange3D getRange3D() {
		return (CVRange3D) getRange();
	}

	/**
	 * Id, XTI index, then row and col: 1 + 2 + 2*4 = 11 bytes.
	 */
	public void export(CVByteReadWriter rw) {
		rw.write(id);
		CVRange3D range3D = getRange3D();
		// The XTI takes 2 bytes, which with 1 + 8 makes the 11 of size().
		rw.write(range3D.getXtiIndex());
		// Row before column, as in RefPtgNode.
		rw.writePtgRowCol(range3D.getRow1(), range3D.isRow1Rel());
		rw.writePtgRowCol(range3D.getCol1(), range3D.isCol1Rel());
	}

	public short size() {
		return 11;
	}

	public int getXti() {
		return getRange3D().getXtiIndex();
	}

	public void setXti(int xti) {
		// Changes the range held by this token, which getRange() also returns.
		getRange3D().setXtiIndex(xti);
	}
}
