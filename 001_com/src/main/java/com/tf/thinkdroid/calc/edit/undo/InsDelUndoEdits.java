package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Undo/redo of one insertion or deletion of rows, columns or cells: holds the InsDelUndoEdit of
 * each range and the edits reported while it runs, puts back the merged ranges that it broke and
 * the selection of before and after.
 */
public final class InsDelUndoEdits extends SheetCompoundUndoEdit implements UndoableEditListener {
    private final byte editState;
    private final CVSelection postSelection;
    private final CVRange[] brokenMergedRanges;
    private final boolean isCopy;

    public InsDelUndoEdits(CalcEditorActivity activity, Sheet sheet, byte editState,
            CVSelection preSelection, CVSelection postSelection, CVRange[] brokenMergedRanges,
            boolean isCopy) {
        // Both selections are cloned, so later changes of the sheet's selection leave them as they
        // were.
        super("", activity, sheet, preSelection.clone());
        this.editState = editState;
        this.postSelection = postSelection.clone();
        this.brokenMergedRanges = brokenMergedRanges;
        this.isCopy = isCopy;
    }

    /**
     * Every edit reported while the insertion or deletion runs joins this compound and is undone
     * and redone with it.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        addEdit(e.getEdit());
    }

    @Override
    public void undo() {
        // The merged ranges are put back after the child edits are undone; removing them first
        // keeps them from being there twice.
        super.undo();
        if (brokenMergedRanges != null) {
            sheet.getMergedCells().removeMergedRanges(brokenMergedRanges);
            // Clones are added so the kept array stays unchanged for another undo.
            sheet.getMergedCells().addMergedRanges(CVRangeUtil.getClonedRanges(brokenMergedRanges));
        }
        sheet.setSelection(selection.clone());
        activity.getBookView().invalidate();
    }

    @Override
    public void redo() {
        super.redo();
        sheet.setSelection(postSelection.clone());
        activity.getBookView().invalidate();
    }
}
