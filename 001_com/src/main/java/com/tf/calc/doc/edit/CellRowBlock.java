package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;

import lombok.SneakyThrows;

/**
 * A block of rows holding copies of the cells between a first and a last column.
 */
final class CellRowBlock extends AbstractCellRowBlock {
    private short firstCol;
	private short lastCol;
	
    private ICell[][] cells;

    /**
     * The constructor of the row block
     * 
     * @param blockIndex is the first row of the block
     * @param firstRow is the index of the first row
     * @param firstCol is the index of the first column
     * @param lastRow is the index of the last row
     * @param lastCol is the index of the last column
     */
    @SneakyThrows
    CellRowBlock(CVSheet sheet, RowBlockContainer.CellSelector cellSelector, int blockIndex, int firstRow, int firstCol, int lastRow, int lastCol) {
    	// Offsets are kept relative to the block start and stored in bytes, so they assume at most
    	// 128 rows per block.
    	firstIndex = (byte) (firstRow - blockIndex);
    	lastIndex = (byte) (lastRow - blockIndex);
        this.firstCol = (short) firstCol;
        this.lastCol = (short) lastCol;
        // A row gets its column array only when the selector yields a cell in it. Rows with no
        // cells stay null, and get returns null for them.
        cells = new ICell[lastIndex - firstIndex + 1][];
        CVSheet.initCellSelector(cellSelector, (byte) 126, firstRow, firstCol, lastRow, lastCol);
        int firstRowIndex = blockIndex + firstIndex;
        while (cellSelector.hasNext()) {
        	int index = cellSelector.getRow() - firstRowIndex;
        	if (cells[index] == null) {
	        	cells[index] = new ICell[this.lastCol - this.firstCol + 1];
        	}
        	// A cell's column minus firstCol gives its slot, so column 5 with firstCol 3 goes to
        	// slot 2.
        	int colIndex = cellSelector.rowCellSelector.getCol() - this.firstCol;
        	ICell cell = cellSelector.rowCellSelector.next();
        	cells[index][colIndex] = (ICell) cell.clone();
        }
        
    }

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
        if (colIndex < firstCol || colIndex > lastCol) {
            return null;
        }

        return cells[rowIndex - firstIndex] == null ? null : cells[rowIndex - firstIndex][colIndex - firstCol];
    }

	protected final short getFirstCol() {
		return firstCol;
	}

	protected final short getLastCol() {
		return lastCol;
	}

	protected final int getFirstRow(int rowOffset) {
		// For a block that starts at 256 with firstIndex 4, this returns row 260.
		return cells == null ? 0 : rowOffset + firstIndex;
	}

	protected final int getLastRow(int rowOffset) {
		return cells == null ? -1 : rowOffset + firstIndex + cells.length - 1;
	}

	
}
