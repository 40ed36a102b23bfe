/*
 * Carries a row's height, cell format index and option, copied from a CVRow, together with the
 * first and last row indexes that this info spans.
 */
package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.IIndexedRowColInfo;

/**
 * Row info with index.
 */
public final class IndexedRowInfo extends CVRowInfo implements IIndexedRowColInfo {
    
    public IndexedRowInfo(CVRow rowInfo, int firstIndex, int lastIndex) {
        super(rowInfo.getSize(), rowInfo.getCellFormatIndex(), rowInfo.getOption());
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.IIndexedRowColInfo#getFirstIndex()
     */
    public final int getFirstIndex() {
        return firstIndex;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.IIndexedRowColInfo#getLastIndex()
     */
    public final int getLastIndex() {
        return lastIndex;
    }

    /**
     * @see com.tf.spreadsheet.doc.IIndexedRowColInfo#intersects(int, int)
     */
    public final boolean intersects(int firstIndex, int lastIndex) {
        // Closed-interval overlap test. For example, a span of 3..5 and a query of (5, 9)
        // intersect, because 3 <= 9 and 5 >= 5.
        return (this.firstIndex <= lastIndex && this.lastIndex >= firstIndex);
    }
    
    private int firstIndex;
    
    private int lastIndex;
}
