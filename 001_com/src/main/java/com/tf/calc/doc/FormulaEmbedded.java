package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.IRange;

/**
 * A formula embedded in a document, whose result can be recalculated and
 * whose references are updated on editing actions.
 */
public interface FormulaEmbedded extends Comparable {
	
	public IRange[] getPrecedents();
	
	public void setPrecedents(IRange[] ref);
	
	/**
	 * reset the embedded formula
	 *
	 */
	void generateResult(CVBook book);

	// updating methodes
	/**
	 * @param holder
	 * @param workingArea
	 * @param destsheetIdx
	 * @param destination
	 */
	public void updateFormulaForCutAndPaste(CVBook book, int holder, CVRange workingArea, int destsheetIdx, CVRange destination);
	
	/**
	 * @param holder
	 * @param dataRange
	 */
	public void updateFormulaForMerge(CVBook book, int holder, CVRange dataRange);
	
	/**
	 * @param holder
	 * @param dataRange
	 * @param multipler
	 * @param ins
	 */
	public void updateFormulaForInsDelCell(CVBook book, int holder, CVRange dataRange, int multipler, boolean ins);
	
	/**
	 * @return Returns the sheetIndex.
	 */
	public int getSheetIndex();
	
	/**
	 * FormulaCell returns 0 for this type.
	 */
	public byte getEmbeddedType();
	
	public boolean isRecalcable( );
	
	/**
	 * Checks if this embedded is registered in the dependency manager.
	 */
	public boolean isAdd();
	
	/**
	 * set the registered state in Dependency manager.
	 * @param add true if regist in dependency manager.
	 */
	public void setAdd(boolean add);
	
    /**
     * Returns a copy of this object.
     * @return A clone object.
     */
    public abstract Object clone();
}
