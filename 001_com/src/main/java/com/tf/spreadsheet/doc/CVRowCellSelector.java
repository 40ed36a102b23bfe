/*
 * Walks the columns of one row between two bounds and, through hasNext, stops only on columns
 * whose cell matches the bit flags in the selection type; next and getCol then read the cell and
 * column at that stop. Each next or getCol must follow a hasNext that returned true, since pos
 * starts one column outside the range.
 */
package com.tf.spreadsheet.doc;

public final class CVRowCellSelector implements ICellSelectionType {

    private short col1;

    private short col2;

    public int pos;

    private ARow row;

    private byte type;

    /**
     * Constructor
     */
    CVRowCellSelector(ARow row, byte type, short col1, short col2) {
        init(row, type, col1, col2);
    }

    /**
     * With bit 0x01 (empty cells wanted) the bounds are kept as given; otherwise they are clamped
     * to the row's occupied columns, e.g. asking for 2..10 on a row spanning 5..7 scans only 5..7.
     */
    final void init(ARow row, final byte type, final short col1, final short col2) {

        this.type = type;
        this.row = row;
        if ((type & 0x01) == 0x01) {
            this.col1 = col1;
            this.col2 = col2;
        } else {
            this.col1 = (short)Math.max(row.getFirstCol(), col1);
            this.col2 = (short)Math.min(row.getLastCol(), col2);
        }
        // A negative type starts pos past col2, so the first hasNext returns false at once;
        // otherwise pos sits one before col1 so the first pre-increment lands on col1.
        if (type < 0) {
            this.pos = this.col2 + 1;
        } else {
            this.pos = this.col1 - 1;
        }
    }


    /**
     * Advances to the next column whose cell matches the selection type.
     */
    public final boolean hasNext() {
        // The pre-increment moves pos before each test, so a matching column is left in pos for
        // next and getCol to read.
        while (++ this.pos <= this.col2) {
            // 0x7f accepts every column without reading the cell, while type 0 ends the scan at
            // once.
            if ((this.type & 0x7f) == 0x7f) {
                return true;
            } else if (type == 0) {
                break;
            } else if (this.row == null) {
                if ((type & 0x01) == 0x01) {
                    return true;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                final ICell c = this.row.get(this.pos);
                if (c.isEmptyCell()) {
                    if ((type & 0x01) == 0x01) {
                        return true;
                    } else {
                        continue;
                    }
                } else if ((type & 0x7e) == 0x7e) {
                    return true;
                } else if (c.isBlankCell()) {
                    // A blank cell matches under bit 0x02 or under the text bit 0x08.
                    if ((type & 0x02) == 0x02) {
                        return true;
                    } else if ((type & 0x08) == 0x08 && c.isBlankCell()) {
                        return true;
                    } else {
                        continue;
                    }
                } else if ((type & 0x7c) == 0x7c) {
                    return true;
                } else if ((type & 0x04) == 0x04 && c.isNumericCell()) {
                    return true;
                } else if ((type & 0x10) == 0x10 && c.isLogicalCell()) {
                    return true;
                } else if ((type & 0x20) == 0x20 && c.isErrorCell()) {
                    return true;
                } else if ((type & 0x08) == 0x08 && c.isTextCell()) {
                    return true;
                } else if ((type & 0x40) == 0x40 && c.isFormulaCell()) {
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cell at the current column.
     */
    public final ICell next() {
        // With no row, the shared empty-cell constant is returned for every column.
        return (this.row != null) ? this.row.get(this.pos) : ARow.EMPTY_CELL;
    }


    /**
     * Returns the current column.
     */
    public final short getCol() {
        return (short)this.pos;
    }
} // end class CVRowCellSelector
