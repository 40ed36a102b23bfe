package com.tf.thinkdroid.calc.edit.view;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVRange;

/**
 * Fits the height of the rows of a region to their contents, also rows that were given a height
 * of their own (those rows take the fitted height as their own again).
 */
public final class RowHeightAutoFitMgr extends AbstractRowHeightUpdateMgr {
    /** measures the cells of a row as RowHeightUpdateMgr does */
    private final RowHeightUpdateMgr cellHeights;

    public RowHeightAutoFitMgr(CVBook book) {
        super(book);
        cellHeights = new RowHeightUpdateMgr(book);
    }

    @Override
    protected short getMaxCellHeight(CVRow row, int rowIndex) {
        // The measurer gets the current sheet and default font before each measurement, since both
        // can change between calls.
        cellHeights.m_sheet = m_sheet;
        cellHeights.defaultCellFont = defaultCellFont;
        return cellHeights.getMaxCellHeight(row, rowIndex);
    }

    @Override
    protected void updateRowHeightForWholeCols(CVRange ref) {
        // Whole columns fit every used row of the sheet.
        updateRowHeight(m_sheet.getFirstRow(), m_sheet.getLastRow());
    }

    @Override
    protected void updateRowHeight(int first, int last) {
        // Clipped to the used rows, e.g. rows 0 to 1000 on a sheet using rows 3 to 10 fit only 3
        // to 10.
        int startRow = Math.max(first, m_sheet.getFirstRow());
        int lastRow = Math.min(last, m_sheet.getLastRow());
        // rowIdx >= 0 ends the loop at once when startRow is negative.
        for (int rowIdx = startRow; rowIdx >= 0 && rowIdx <= lastRow; rowIdx++) {
            CVRow row = m_sheet.get(rowIdx);
            if (row == null) {
                continue;
            }
            short height = getDesiredRowHeight(rowIdx);
            // The row takes the fitted height as its own again.
            row.setUnSync(false);
            if (height != row.getSize()) {
                row.setSize(height);
            }
            // Set for every existing row, also when its height did not change.
            isUpdated = true;
        }
    }
}
