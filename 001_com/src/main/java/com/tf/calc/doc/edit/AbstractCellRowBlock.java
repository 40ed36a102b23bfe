/*
 * Abstract base for a block of rows addressed by a byte index range, whose subclasses supply cell
 * lookup and row and column bounds. A lastIndex of -1 marks an empty block, so isRowValid then
 * rejects every index.
 */
package com.tf.calc.doc.edit;

import com.tf.spreadsheet.doc.ICell;

public abstract class AbstractCellRowBlock {

    protected byte firstIndex;
    protected byte lastIndex;

    public abstract boolean isRow(int idx);

    protected abstract short getFirstCol();

    protected abstract short getLastCol();

    protected abstract int getFirstRow(int colIdx);

    protected abstract int getLastRow(int colIdx);

    protected final boolean isRowValid(int idx) {
        if (lastIndex == -1) return false;

        if (idx >= firstIndex && idx <= lastIndex) {
            return true;
        } else {
            return false;
        }
    }

    public abstract ICell get(int rowIdx, int colIdx);
}
