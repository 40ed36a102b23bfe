/*
 * Collects row infos for a paste. It keeps only the rows that isAppliable accepts, meaning the row
 * is formatted, outlined, or not at the sheet's default height.
 */
package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;

/**
 * RowInfo collection for paste operation.  
 */
public final class IndexedRowInfos extends AbstractIndexedRowInfos {
    
    public IndexedRowInfos(CVSheet sheet, int row1, int row2) {
        super(sheet, row1, row2);
    }
    
    protected final boolean isAppliable(CVSheet sheet, CVRow rowInfo) {
        return rowInfo.isFormatted() || rowInfo.getOutlineLevel() > 0 
                || rowInfo.getSize() != sheet.getDefaultRowHeight();
    }
}
