package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;

import lombok.SneakyThrows;

/**
 * This class has the only one cell in each row
 */
public final class CellVectorRowBlock extends AbstractCellRowBlock {
    private short col;
    private ICell[] cells;

    /**
     * Constructor
     * 
     * @param blockIndex is the first row of the block
     * @param firstRow is the first row index of the vector
     * @param lastRow is the last row index of the vector
     * @param col is the index of the column in each row
     */
    @SneakyThrows
    CellVectorRowBlock(CVSheet sheet, RowBlockContainer.CellSelector cellSelector, int blockIndex, int firstRow, int lastRow, int col) {
    	// This stores byte offsets from the block start, the same as CellRowBlock.
    	firstIndex = (byte) (firstRow - blockIndex);
    	lastIndex = (byte) (lastRow - blockIndex);
        this.col = (short) col;
        // Rows without a cell in this column stay null.
        cells = new ICell[lastIndex - firstIndex + 1];
        CVSheet.initCellSelector(cellSelector, (byte) 126, firstRow, col, lastRow, col);
        int firstRowIndex = blockIndex + firstIndex;
        while (cellSelector.hasNext()) {
        	// The slot index is the selector row minus the vector's first absolute row, so the
        	// first row maps to slot 0.
        	cells[cellSelector.getRow() - firstRowIndex] = (ICell) cellSelector.rowCellSelector.next().clone(); 
        }
    }

	/**
     * Return if there is a cell in the row
     * 
     * @param rowIndex the row index
     * @return if there is a cell in the row
     */
    public final boolean isRow(int rowIndex) {
        if (!isRowValid(rowIndex)) {
            return false;
        }
        return cells[rowIndex - firstIndex] != null;
    }

    public final ICell get(int rowIndex, int colIndex) {
        if (!isRowValid(rowIndex)) {
            return null;
        }
        // Only the single stored column answers. Every other column returns null.
        if (colIndex != col) {
            return null;
        }

        return this.cells[rowIndex - firstIndex];
    }

	protected final short getFirstCol() {
		return col;
	}

	protected final short getLastCol() {
		return col;
	}

	protected final int getFirstRow(int rowOffset) {
		return cells == null ? 0 : rowOffset + firstIndex;
	}

	protected final int getLastRow(int rowOffset) {
		// The last row is offset plus firstIndex plus length minus 1. With offset 128, firstIndex
		// 2 and 3 cells, that gives 132.
		return cells == null ? -1 : rowOffset + firstIndex + cells.length - 1;
	}

}
