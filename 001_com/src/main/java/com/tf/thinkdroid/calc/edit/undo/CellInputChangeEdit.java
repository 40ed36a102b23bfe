/*
 * Records a cell input for undo. saveUndoData is called before the input and snapshots each kept
 * range in its own RangeEdit. saveRedoData is called after the input, snapshots each range again
 * and closes the compound edit. Undo and redo remove the formula reference info of the ranges and
 * let the RangeEdits restore the cells. They then register the formulas again, recalculate, show
 * the sheet and redraw.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.base.TFLog;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/**
 * Undo/redo of a cell input: keeps the input cell, or the whole selection for a multiple or an
 * array input, before and after the input.
 */
public final class CellInputChangeEdit extends SheetCompoundUndoEdit implements UndoRedoDataSavable {
    private final CVRange[] ranges;

    public CellInputChangeEdit(CalcEditorActivity activity, Sheet sheet, int row, int col,
            CVSelection selection, boolean isMultiple, boolean isArray) {
        super("", activity, sheet, selection.clone());
        // The refs come from this.selection, the clone held by the superclass, so later changes to
        // the caller's selection do not alter the kept ranges.
        ranges = (isMultiple || isArray) ? this.selection.getRefs()
                : new CVRange[] { new CVRange(row, col, row, col) };
    }

    public void saveUndoData() {
        for (int i = 0; i < ranges.length; i++) {
            RangeEdit edit = new RangeEdit(sheet, ranges[i]);
            edit.saveUndoData();
            addEdit(edit);
        }
    }

    public void saveRedoData() {
        for (int i = 0; i < edits.size(); i++) {
            ((RangeEdit) edits.elementAt(i)).saveRedoData();
        }
        end();
    }

    @Override
    public void undo() {
        // Formula references of the cells about to be replaced are removed first; afterUndoRedo
        // registers the restored cells again.
        sheet.getFormulaRefHandler().deleteFormulaRefInfo(sheet, ranges);
        super.undo();
        afterUndoRedo();
    }

    @Override
    public void redo() {
        sheet.getFormulaRefHandler().deleteFormulaRefInfo(sheet, ranges);
        super.redo();
        afterUndoRedo();
    }

    private void afterUndoRedo() {
        for (int i = 0; i < ranges.length; i++) {
            sheet.getFormulaRefHandler().addFormulaCellMassive(sheet, ranges[i]);
        }
        sheet.setSelection(selection.clone());
        try {
            // A circular reference is only logged, and the restored cells stay in place.
            sheet.getFormulaRefHandler().recalc(sheet.getSelection());
        } catch (CircularRefException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
        moveToSheet();
        activity.getBookView().invalidate();
    }

    private void moveToSheet() {
        if (activity.getBookView().getCurrentSheet() != sheet) {
            activity.getBookView().selectSheet(sheet.getSheetIndex());
        }
    }
}
