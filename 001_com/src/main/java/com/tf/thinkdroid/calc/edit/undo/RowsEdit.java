/*
 * Undoable snapshot of a row span on one sheet, together with the merged ranges that touch it and
 * an array-formula entry. saveUndoData and saveRedoData store clones of the rows the selector
 * yields in the span, plus the intersecting merged ranges. undo and redo write one snapshot back,
 * setting null for indices with no saved row, and either add or remove m_afm. Both save methods
 * must run before undo or redo.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import javax.swing.undo.AbstractUndoableEdit;

final class RowsEdit extends AbstractUndoableEdit implements SheetCheckable, UndoRedoDataSavable {
    private RowBlockContainer postRows;
    RowBlockContainer preRows;
    
    AbstractFormulaManager m_afm = null;
    CVRange[] m_preMergedRanges = null;
    private CVRange[] m_postMergedRanges = null;
    
    Sheet m_sheet;
    CVRange m_range;
    
    RowsEdit(Sheet sheet, CVRange range) {
        m_sheet = sheet;
        // Every capture and restore takes its row bounds, row1 to row2 inclusive, from this stored
        // range.
        m_range = range.clone();
    }

    public final boolean hasSheet(CVSheet sheet) {
        // Identity comparison, so it is true only for this exact sheet object.
        return m_sheet == sheet;
    }

    public final void redo() {
        super.redo();

        for (int i = m_range.getRow1(), endIdx = m_range.getRow2(); i <= endIdx; i++) {
            // Stored rows reach the sheet as clones, keeping the snapshot apart for later replays;
            // indices without a saved row are set to null.
            m_sheet.set(i, postRows.get(i) != null ? (CVRow)postRows.get(i).clone() : null);
        }
        
        //
        // for mergedCells
        //
        m_sheet.getMergedCells().removeIntersectedMerge(m_range);
        m_sheet.getMergedCells().addMergedRanges(CVRangeUtil.getClonedRanges(m_postMergedRanges));
        
        //
        // for array-formula
        //
        m_sheet.getArrayFormulaManager().remove(m_afm);
    }

    public final void saveRedoData() {
        postRows = new RowBlockContainer();
        // Only rows the selector yields are stored, so empty indices stay absent and later restore
        // as null.
        for (RowBlockContainer.RowSelector rows = m_sheet.getRowSelector(m_range.getRow1(), m_range.getRow2()); rows.hasNext();) {
            postRows.set(rows.getRow(), (CVRow)rows.next().clone());
        }
        // Merged ranges are captured at the same moment as the rows, so both reflect one sheet
        // state.
        m_postMergedRanges = m_sheet.getMergedCells().getIntersectedRangesEx(m_range);
    }
    
    public final void saveUndoData() {
        preRows = new RowBlockContainer();
        for (RowBlockContainer.RowSelector rows = m_sheet.getRowSelector(m_range.getRow1(), m_range.getRow2()); rows.hasNext();) {
            preRows.set(rows.getRow(), (CVRow)rows.next().clone());
        }
        m_preMergedRanges = m_sheet.getMergedCells().getIntersectedRangesEx(m_range);
    }

    public final void undo() {
        super.undo();

        for (int i = m_range.getRow1(), endIdx = m_range.getRow2(); i <= endIdx; i++) {
            m_sheet.set(i, preRows.get(i) != null ? (CVRow)preRows.get(i).clone() : null);
        }
        
        //
        // for mergedCells
        //
        m_sheet.getMergedCells().removeIntersectedMerge(m_range);
        m_sheet.getMergedCells().addMergedRanges(CVRangeUtil.getClonedRanges(m_preMergedRanges));
        
        //
        // for array-formula
        //
        m_sheet.getArrayFormulaManager().add(m_afm);
    }
}
