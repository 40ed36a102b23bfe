/*
 * Represents a 3D area token, such as a range on another sheet, keeping its CVRange3D in the
 * AreaPtgNode base and defaulting the token id to 59. Export writes the id, the XTI index, then
 * the two rows and two columns with their relative flags, and the Reference3D methods read and
 * write the XTI index through that same range.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3D;

/**
 * 3D공간에 대한 레퍼런스를 나타낸다.<br>
 * 예를들어 '시트2!D1:D5'와 같은 셀 범위에 대한 Ptg입니다.
 *
 */
public class Area3dPtgNode extends AreaPtgNode implements Classifiable, Reference3D {
	
	public Area3dPtgNode(CVRange3D range) {
		this((byte) 59, range);
	}
	
	public Area3dPtgNode(byte type, CVRange3D range) {
		super(type, range);
	}

	/** @see com.tf.spreadsheet.doc.formula.AreaPtgNode#getPtgName() */
	protected String getPtgName() {
		return "Area3D";
	}
	
	public CVRange3D getRange3D() {
		// The cast relies on the stored range being a CVRange3D, which both constructors require.
		return (CVRange3D) getRange();
	}

	/** @see com.tf.spreadsheet.doc.formula.Ptg#export(com.tf.spreadsheet.doc.formula.CVByteReadWriter) */
	public void export(CVByteReadWriter rw) {
		rw.write(id);
		CVRange3D range3D = getRange3D();
		
		// The XTI index sits between the id and the bounds, matching the 2 then 4*4 bytes that
		// AFormulaInfoExtractor skips for 3D areas.
		rw.write(range3D.getXtiIndex());
		rw.writePtgRowCol(range3D.getRow1(), range3D.isRow1Rel());
		rw.writePtgRowCol(range3D.getRow2(), range3D.isRow2Rel());
		rw.writePtgRowCol(range3D.getCol1(), range3D.isCol1Rel());
		rw.writePtgRowCol(range3D.getCol2(), range3D.isCol2Rel());
	}

	/** @see com.tf.spreadsheet.doc.formula.Ptg#size() */
	public short size() {
		// 1 id byte + 2 XTI bytes + 16 bound bytes = 19, two more than AreaPtgNode's 17.
		return 19;
	}
	
	// ==========================================================
	//  Reference3D 인터페이스 구현
	// ==========================================================
	
	/** @see com.tf.spreadsheet.doc.formula.Reference3D#getXti() */
	public int getXti() {
		return getRange3D().getXtiIndex();
	}
	
	/** @see com.tf.spreadsheet.doc.formula.Reference3D#setXti(int) */
	public void setXti(int xti) {
		getRange3D().setXtiIndex(xti);
	}
}
