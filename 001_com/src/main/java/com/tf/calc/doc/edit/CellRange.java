package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;

/**
 * A copy of the cells in one selected range. Lookups take absolute sheet coordinates.
 */
public abstract class CellRange {

	public abstract ICell get(int rowid, int colid);

	/**
	 * updates the stored cells for wrap text
	 * @param sheet sheet
	 */
	public abstract void updateToWrap(CVSheet sheet);

	/**
	 * CVRange selected
	 */
	public abstract CVRange getRange();

}
