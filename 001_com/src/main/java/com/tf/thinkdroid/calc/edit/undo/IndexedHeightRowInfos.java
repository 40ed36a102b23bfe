/*
 * Keeps the rows from row1 to row2 whose height is not the default.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.edit.AbstractIndexedRowInfos;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;

public final class IndexedHeightRowInfos extends AbstractIndexedRowInfos {
	
	public IndexedHeightRowInfos( CVSheet sheet, int row1, int row2 ) {
		super( sheet, row1, row2 );
	}
	
	@Override
	protected final boolean isAppliable( CVSheet sheet, CVRow row ) {
		// A hidden row counts even at the default height.
		return row.getSize() != sheet.getDefaultRowHeight() || row.isHidden();
	}
}
