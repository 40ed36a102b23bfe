package com.tf.thinkdroid.calc.edit.view;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.util.CalcUtils;

public final class RowHeightUpdateMgr extends AbstractRowHeightUpdateMgr {

    
    public RowHeightUpdateMgr(CVBook book) {
        super(book);
    }
    
    /**
     * calculate the maximum cell height of the row whose index is supplied.
     */
    @Override
    protected final short getMaxCellHeight(CVRow row, int rowIdx) {
        short firstCol = row.getFirstCol();
        int height, lastCol = row.getLastCol(); 
        int maxHeight = 0; // maximum height of cell
        ICell cell;
        CellFormat cellFormat;
        int width; // column width
        int desiredHeight;
        boolean isWrap;
        short idxCellFormat;
        Strun struns[];

        for (int colIdx = firstCol ; colIdx <= lastCol; colIdx++) {
            cell = m_sheet.getCell(rowIdx, colIdx);
            if (cell == null || cell.isEmptyCell()) {
                continue;
            }
            
            idxCellFormat = m_sheet.getCellFormatIndex(rowIdx, colIdx);
            cellFormat = m_sheet.getCellFormat(idxCellFormat);
            if (cellFormat.isMerged()) {
                // a merge spanning a single row uses the format height, otherwise the default row height
                if (row == null) {
                    height = m_sheet.getDefaultRowHeight();
                } else {
                    CVRange mergeRange = m_sheet.getMergedCells().getMergeRange(rowIdx, colIdx);
                    if (mergeRange != null && mergeRange.getRowCount() == 1) {
                        height = getRowHeightOfCellFormat(idxCellFormat);
                    } else {
                        height = m_sheet.getDefaultRowHeight();
                    }
                    // When a merge range is found, the loop jumps to its last column so the
                    // remaining cells of the same merge are not measured again; with no range
                    // found only this column is consumed.
                    colIdx = mergeRange != null ? mergeRange.getCol2() : colIdx;
                }
            } else {
                int lastColIdx;
                
                // if a cell is center cross column, calculate the width of columns that will be cross the column 
                if (cellFormat.getHAlign() == 268435456) {
                    lastColIdx = m_sheet.getLastHacrossColIndex(rowIdx, colIdx);
                    width = m_sheet.getColInfoMgr().getAggregateColWidthIgnoreHIdden(colIdx, lastColIdx);
                } else {
                    // gets a column width. if the column is hidden, width is 0
                    width = (int) m_sheet.getColInfoMgr().getColWidthIgnoreHidden(colIdx);
                    lastColIdx = colIdx;
                }
                
                // A hidden or zero-width column is measured at the standard view width, so wrapped
                // text still yields a usable height instead of one computed against zero width.
                if (width == 0) {
                    width = m_sheet.getColInfoMgr().getViewStandardColWidth(1.0F);
                }
                
                width = getMarginIgnoredWidth(cellFormat, width);
                
                isWrap = CalcUtils.isWrap(m_sheet.getCell(rowIdx, colIdx), cellFormat);                
                struns = m_sheet.getCellStruns(rowIdx, colIdx);
                
                if (isWrap) {
                    // get height of wrapped cell
                    if (struns != null) {
                        desiredHeight = getWrappedDesiredHeight(cell, cellFormat, width, struns);
                    } else {
                        desiredHeight = getWrappedDesiredHeight(cell, cellFormat, width);                        
                    }
                } else {
                    if (struns != null) {
                        desiredHeight = getDesiredHeight(cellFormat, struns);
                    } else {
                    	desiredHeight = (int) getRowHeightOfCellFormat(idxCellFormat);  
                    }
                }

                height = (int) (desiredHeight + defaultMargin);
                // Skips the columns covered by a center-across selection, so the loop's increment
                // resumes at the first column after the span and each span is measured once.
                colIdx = lastColIdx;
            }

            if (maxHeight < height) {
                maxHeight = height;
            }
        } // end of for

        // The largest cell height is narrowed to short; rows with no non-empty cells return 0.
        return (short) maxHeight;
    }
    
    /**
     * calculates the height of each row in the given range and updates
     * the row height when it changed
     */
    @Override
    protected final void updateRowHeight(int row1, int row2) {
        CVRow row;
        short height; 
        // Clamps the requested range to the rows the sheet holds, so an out-of-range request
        // touches no extra rows.
        int startRow = Math.max(row1, m_sheet.getFirstRow());
        int lastRow = Math.min(row2, m_sheet.getLastRow());

        for (int rowIdx = startRow; rowIdx <= lastRow; rowIdx++) {
            row = m_sheet.get(rowIdx);

            // A missing row is created and, unless the sheet default is unsynced, given the shared
            // maximum column height; isUpdated is set even when no size is applied.
            if (row == null) {
                row = m_sheet.newRow(rowIdx);
                if (!m_sheet.isDefaultUnSynced()) {
                    row.setSize(m_sMaxColHeight);
                }            	
                isUpdated = true;
            } else if (!row.isUnSync()) {
                // check format of row.
                if (row.isFormatted()) {
                    // A formatted row never goes below its own format height, and a result of 0
                    // falls back to the sheet default.
                    height = (short) Math.max(getMaxCellHeight(row, rowIdx), getRowHeightOfCellFormat(row.getCellFormatIndex()));
                    if (height == 0) {
                        height = m_sheet.getDefaultRowHeight();
                    }
                } else { 
                    
                    // An unformatted row is at least the sheet default height and also considers
                    // column-info heights, not only cell content.
                    height = (short) Math.max(m_sheet.getDefaultRowHeight(), Math.max(getMaxCellHeight(row, rowIdx), 
                                                                                    getMaxColInfoHeight(row, rowIdx)));
                }

                // The row size is written, and isUpdated set, only when the height actually
                // changes, so unchanged ranges report no update.
                if (height != row.getSize()) {
                    row.setSize(height);                	
                    isUpdated = true;
                }
            }
        }        
    }
    
    /**
     * re-calculate the height of row whose height is not unsynced. then updates
     * the every changed row height with a certain value
     */
    @Override
    protected final void updateRowHeightForWholeCols(CVRange range) {
        int row, lastRow;
        short height;
        row = m_sheet.getFirstRow();
        lastRow = m_sheet.getLastRow();
        
        // if a range is whole sheet or default of sheet is not unSynced state.
        if (range.isWholeSheet(m_book) || !m_sheet.isDefaultUnSynced()) {
            m_sheet.setDefaultRowHeightInTwips(m_sMaxColHeight);
        }

        // A first row of -1 means the sheet has no rows; only the default height may have been
        // changed above.
        if (row == -1) {
            return;
        }
        
        // for each row 
        while (row <= lastRow) {
            CVRow cvRow = m_sheet.get(row);
            
            // Rows marked unsynced keep their own height; every other existing row is
            // recalculated, and isUpdated is set unconditionally afterwards.
            if (cvRow != null && !cvRow.isUnSync()) {
                height = getDesiredRowHeight(row);
                cvRow.setSize(height);
            }
            row++;
        }
        
        isUpdated = true;
    }    
}
