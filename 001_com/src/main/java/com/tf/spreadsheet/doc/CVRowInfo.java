/*
 * Holds a row's formatting record and keeps bit 0x80 of its option flags in step with the cell
 * format index set through it.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.ICellFormatedObj;

public class CVRowInfo extends CVAbstractRowColInfo {

    /**
     * Constructor
     */
    public CVRowInfo(final short index, final short cellFmtIdx, final short flag) {
        super(index, cellFmtIdx);
        setOption(flag);
    }

    private CVRowInfo(final CVRowInfo rowInfo) {
        super(rowInfo);
    }


    public final Object clone() {
        return new CVRowInfo(this);
    }


    public final void setCellFormatIndex(final short cellFmtIdx) {
        // After the superclass stores the index, a nonzero index sets 0x80 and zero clears it, so
        // the flag matches the new index.
        super.setCellFormatIndex(cellFmtIdx);

        // 0x80 marks a row carrying its own cell format
        if (cellFmtIdx == 0) {
            this.option &= ~0x80;
        } else {
            this.option |= 0x80;
        }
    }


    public final ICellFormatedObj clear(final short cellFmtIdx) {
        final ICellFormatedObj obj = super.clear(cellFmtIdx);

        // Unlike setCellFormatIndex, a zero index leaves 0x80 as it was; only a nonzero index sets
        // it.
        if (cellFmtIdx == 0) {
            // The current cell remains having the cell format index.
        } else {
            this.option |= 0x80;
        }
        return obj;
    }
}
