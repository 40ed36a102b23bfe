/*
 * Snapshots the cells of one rectangular range of a sheet in blocks of 128 rows. The constructor
 * clips the range to the sheet's rows, builds each touched block with makeRowBlock and trims
 * trailing empty blocks, leaving rowBlocks null when none has cells. get, initColRange,
 * getFirstRow and getLastRow find a row's block as row / 128 minus firstIndex.
 */
package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.util.IndexRange;

public final class CellArea extends CellRange {
    /**
     * Block number of rowBlocks[0]; stays 0 when the constructor returns early.
     */
    int firstIndex;
    /**
     * Null entries are blocks without rows in the range; after trimming the last entry is
     * non-null, and the array is null when every block is empty.
     */
    AbstractCellRowBlock[] rowBlocks;
    private CVRange range;

    public CellArea(CVSheet sheet, CVRange range) {
		this.range = range;
        int sheetFirstRow = sheet.getFirstRow();
        int sheetLastRow = sheet.getLastRow();
        int requestedFirstRow = range.getRow1();
        int requestedLastRow = range.getRow2();
        
        // if the requested area isn't in the sheet, then we have nothing to do
        if ((requestedLastRow < sheetFirstRow) || (requestedFirstRow > sheetLastRow)) {
            return;
        }
        
        int firstRow;
        int lastRow;
        
        // the requested area covers all rows of the sheet
        if ((sheetFirstRow > requestedFirstRow) && (sheetLastRow < requestedLastRow)) {
            firstRow = sheetFirstRow;
            lastRow = sheetLastRow;
        }
        // if a part of requested area is in the sheet 
        else if ((sheetFirstRow > requestedFirstRow) || (sheetLastRow < requestedLastRow)) {
            
            // Example: sheet rows 10..50 and request 0..40 reach this branch; 50 is not <= 40, so
            // rows 10..40 are kept.
            if (sheetLastRow <= requestedLastRow) {
                firstRow = requestedFirstRow;
                lastRow = sheetLastRow;
            } else {
                firstRow = sheetFirstRow;
                lastRow = requestedLastRow;
            }
            
        }
        // if the requested range is in the sheet
        else {
            firstRow = requestedFirstRow;
            lastRow = requestedLastRow;
        }

        // the last row may be smaller than the first requested row
        if(lastRow < range.getRow1()){
        	return;
        }
        
        // Example: rows 130..300 give blocks 1 and 2, starting at rows 128 and 256.
        this.firstIndex = (short) (firstRow / 128);
        short lastIndex = (short) (lastRow / 128);

        this.rowBlocks = new AbstractCellRowBlock[lastIndex - firstIndex + 1];
        // One selector serves every block; each block re-initialises it before reading cells.
        RowBlockContainer.CellSelector cellSelector = sheet.getCellSelector((byte) 126);
        for (int index = firstIndex; index <= lastIndex; index++) {
            int blockFirstRow = index * 128;
            // Null when no row of this block lies in the range.
            rowBlocks[index - firstIndex] = makeRowBlock(sheet, range, cellSelector, blockFirstRow);
        }

        // drop the trailing empty row blocks
		if (rowBlocks != null && rowBlocks[rowBlocks.length - 1] == null) {
			int idx = rowBlocks.length - 2;
			// Leading nulls are kept, so getFirstRow has to skip them.
			while (idx >= 0 && rowBlocks[idx] == null) {
				idx--;
			}
			if (idx >= 0) {
				AbstractCellRowBlock[] rowBlocks2 = new AbstractCellRowBlock[idx + 1];
				System.arraycopy(rowBlocks, 0, rowBlocks2, 0, rowBlocks2.length);
				rowBlocks = rowBlocks2;
			} else {
				rowBlocks = null;
			}
		}
    }

	public final void updateToWrap(CVSheet sheet) {
		// do nothing
	}
	
    public final ICell get(int rowid, int colid) {
        short index = (short) (rowid / 128);

        if (!isValid(index)) {
            return null;
        }

        // Blocks take rows relative to their start: row 300 is block 2, local row 300 - 256 = 44.
        return rowBlocks[index - firstIndex].get(rowid - index * 128, colid);
    }

    /**
     * Reports the column span of the whole block holding rowIndex, not of that row alone; range is
     * left untouched when false is returned.
     */
    public final boolean initColRange(int rowIndex, IndexRange range) {
        short index = (short) (rowIndex / 128);
        if (!isValid(index)) {
            return false;
        }
        range.firstIndex = rowBlocks[index - firstIndex].getFirstCol();
        range.lastIndex = rowBlocks[index - firstIndex].getLastCol();
        return true;
    }
    
    boolean isValid(int index) {
        if (rowBlocks == null) {
            return false;
        }
        short lastIndex = rowBlocks == null ? -1 : (short) (firstIndex + rowBlocks.length - 1);

        if (index < firstIndex || index > lastIndex) {  // The row block is not in the selected range
            return false;
        }

        if (rowBlocks[index - firstIndex] == null) {    // no row of the range falls in this block
            return false;
        }
        return true;
    }

    /**
     * CVRange selected
     */
    public final CVRange getRange() {
        return range;
    }

    public final int getFirstRow() {
        if (rowBlocks == null) {
            return 0;
        }
        int i = 0;
        // Terminates because a non-null array always ends with a non-null block.
        while (rowBlocks[i] == null) {
            i++;
        }
        return rowBlocks[i].getFirstRow((firstIndex + i) * 128);
    }

    public final int getLastRow() {
        // Uses the last block, which trimming guarantees is non-null.
        return rowBlocks == null ? -1 : rowBlocks[rowBlocks.length - 1].getLastRow((firstIndex + rowBlocks.length - 1) * 128);
    }

    /**
     * The block spans the first to the last row the selector yields and the union of those rows'
     * columns, clipped to the range's columns.
     */
    AbstractCellRowBlock makeRowBlock(final CVSheet sheet, final CVRange range,
            final RowBlockContainer.CellSelector cellSelector, int blockFirstRow) {
        int rowIndex = -1;
        int colIndex1 = sheet.getMaxCol();
        int colIndex2 = -1;
        // Rows are clipped to both block and range: block 128 with range rows 130..300 scans
        // 130..255.
        RowBlockContainer.RowSelector rowSelector = sheet.getRowSelector(
        		Math.max(blockFirstRow, range.getRow1()),
				range.getCol1(),
				Math.min(blockFirstRow + 128 - 1, range.getRow2()),
				range.getCol2()
        	);
        if (rowSelector.hasNext()) {
            rowIndex = rowSelector.getRow();
            ARow row = rowSelector.next();
            colIndex1 = (short) Math.min(colIndex1, row.getFirstCol());
            colIndex2 = (short) Math.max(colIndex2, row.getLastCol());
        }
   
        if (rowIndex == -1) { // There is no cell the range
            return null;
        }
        int lastRowIndex = -1;
        while (rowSelector.hasNext()) {
            lastRowIndex = rowSelector.getRow();
            ARow row = rowSelector.next();
            colIndex1 = (short) Math.min(colIndex1, row.getFirstCol());
            colIndex2 = (short) Math.max(colIndex2, row.getLastCol());
        }
        if (lastRowIndex == -1) { // only one row in the block
            lastRowIndex = rowIndex;
        }

        // Example: range columns 2..5 with rows spanning 3..9 and 4..6 give 3..9, clipped to 3..5,
        // so a CellRowBlock is built.
        colIndex1 = (short) Math.max(range.getCol1(), colIndex1);
        colIndex2 = (short) Math.min(range.getCol2(), colIndex2);
        // Only one column is left, so a single-column vector block is enough.
        if (colIndex1 == colIndex2) { // Use only one cell vector
            return new CellVectorRowBlock(sheet, cellSelector, blockFirstRow, rowIndex, lastRowIndex, colIndex1);
        } else { // Use one cell matrix
            return new CellRowBlock(sheet, cellSelector, blockFirstRow, rowIndex, colIndex1, lastRowIndex,
                    colIndex2);
        }
    }
}
