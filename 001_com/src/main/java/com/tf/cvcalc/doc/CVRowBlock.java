/*
 * Row block for the calc sheet model. It creates its rows as CVRow and reports how far its cells
 * reach: the highest row that holds a cell, and the largest last column over all its rows.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ARowBlock;

public class CVRowBlock extends ARowBlock {

    public CVRowBlock() {
        super();
    }

    public CVRowBlock(boolean rmfFlag) {
        super(rmfFlag);
    }

    /**
     * Scans from the end of rows, so the first hit is the highest row with a cell (getLastCol() >=
     * 0). The hit is offset by rowBlockIdx plus firstIndex, and -1 means no row has a cell.
     */
    protected final int getLastCellRow(int rowBlockIdx) {
        int blockLastCellRow = -1;
        int i;
        if (rows != null) {
            for (i = rows.length - 1; i >= 0; i--) {
                if (rows[i] != null && ((CVRow)rows[i]).getLastCol() >= 0) {
                    blockLastCellRow = i + rowBlockIdx + firstIndex;
                    break;
                }
            }
        }

        return blockLastCellRow;
    }

    /**
     * Takes the maximum getLastCol over the non-null rows, and stays -1 when rows is null or
     * empty.
     */
    protected final int getLastCellCol() {
        int blockLastCellCol = -1;
        if (rows != null) {
            int i;
            for (i = 0; i < rows.length; i++) {
                if (rows[i] != null) {
                    blockLastCellCol = Math.max(blockLastCellCol, ((CVRow)rows[i]).getLastCol());
                }
            }
        }

        return blockLastCellCol;
    }

    @Override
    protected CVRow createRow(short rowIdx, boolean isDummy) {
        return new CVRow(rowIdx, (short)0, isDummy);
    }

    @Override
    protected CVRow createRow(short rowIdx, boolean isDummy, int mask, int attr) {
        return new CVRow(rowIdx, (short)0, isDummy, mask, attr);
    }
}
