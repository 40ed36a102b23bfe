/*
 * Snapshots one range for undo: saveUndoData and saveRedoData each store clones of the non-empty
 * cells and of the merged ranges that touch the range. Undo or redo passes the matching pair to
 * restore, which empties the range, puts the saved cells back and replaces its merges. The
 * compound edits of this package create one per range and call the two save methods around their
 * change.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoable edit that keeps the cells and the merged ranges of one range before and after an edit
 * and puts them back on undo and redo.
 */
class RangeEdit extends AbstractUndoableEdit implements SheetCheckable, UndoRedoDataSavable {
    final Sheet m_sheet;
    final CVRange m_range;
    private Map<Long, ICell> m_preCells, m_postCells;
    private CVRange[] m_preMergedRanges, m_postMergedRanges;

    RangeEdit(Sheet sheet, CVRange range) {
        m_sheet = sheet;
        // Cloned so that later changes to the caller's range object do not move the snapshot.
        m_range = range.clone();
    }

    public final boolean hasSheet(CVSheet sheet) {
        return m_sheet == sheet;
    }

    public final void saveUndoData() {
        m_preCells = saveCells();
        m_preMergedRanges = m_sheet.getMergedCells().getIntersectedRangesEx(m_range);
    }

    public final void saveRedoData() {
        m_postCells = saveCells();
        m_postMergedRanges = m_sheet.getMergedCells().getIntersectedRangesEx(m_range);
    }

    @Override
    public void undo() {
        super.undo();
        restore(m_preCells, m_preMergedRanges);
    }

    @Override
    public void redo() {
        super.redo();
        restore(m_postCells, m_postMergedRanges);
    }

    private static Long key(int row, int col) {
        // Packs row into the high 32 bits and col into the low ones: row 3, col 5 gives 3 * 2^32 +
        // 5 = 12884901893, which restore splits back into 3 and 5.
        return Long.valueOf(((long) row << 32) | col);
    }

    private Map<Long, ICell> saveCells() {
        Map<Long, ICell> cells = new HashMap<Long, ICell>();
        int col1 = m_range.getCol1(), col2 = m_range.getCol2();
        for (RowBlockContainer.RowSelector rows = m_sheet.getRowSelector(m_range.getRow1(), m_range.getRow2()); rows.hasNext();) {
            int row = rows.getRow();
            ARow r = rows.next();
            // Only the columns the row actually spans are visited, clipped to the range; empty
            // cells are not stored, so restore leaves them null.
            for (int col = Math.max(col1, r.getFirstCol()), last = Math.min(col2, r.getLastCol()); col <= last; col++) {
                ICell cell = r.get(col);
                if (cell != null && !cell.isEmptyCell()) {
                    cells.put(key(row, col), (ICell) cell.clone());
                }
            }
        }
        return cells;
    }

    private void restore(Map<Long, ICell> cells, CVRange[] mergedRanges) {
        int col1 = m_range.getCol1(), col2 = m_range.getCol2();
        // clear what the range holds now
        for (RowBlockContainer.RowSelector rows = m_sheet.getRowSelector(m_range.getRow1(), m_range.getRow2()); rows.hasNext();) {
            ARow r = rows.next();
            for (int col = Math.max(col1, r.getFirstCol()), last = Math.min(col2, r.getLastCol()); col <= last; col++) {
                // Every existing cell in the range is cleared first, so a cell that was empty at
                // snapshot time and filled since then ends up empty.
                r.set(col, null);
            }
        }
        // put the saved cells back
        for (Iterator<Map.Entry<Long, ICell>> it = cells.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Long, ICell> e = it.next();
            int row = (int) (e.getKey().longValue() >>> 32);
            int col = (int) (e.getKey().longValue() & 0xffffffffL);
            ARow r = m_sheet.get(row);
            if (r == null) {
                r = m_sheet.newRow(row);
            }
            // Cloned again so the stored snapshot is never handed to the sheet and stays intact
            // for the next undo or redo.
            r.set(col, (ICell) e.getValue().clone());
        }
        // Merges touching the range are dropped before clones of the saved ones are added, so no
        // merge of the replaced state survives.
        m_sheet.getMergedCells().removeIntersectedMerge(m_range);
        m_sheet.getMergedCells().addMergedRanges(CVRangeUtil.getClonedRanges(mergedRanges));
    }
}
