/*
 * Records a paste for undo as one RangeEdit per target range on the target sheet. The constructor
 * snapshots each target before the paste; for a transposed paste the target is enlarged to a
 * square first. end() snapshots the targets again after the paste and closes the compound edit.
 * Undo and redo remove the formula reference info of the target ranges, restore the cells,
 * register the formulas again and redraw.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.IClonedRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ccp.PasteSpecial;

/**
 * Undo/redo of a paste: keeps the target ranges as they were before the paste and, when the
 * paste ends, as they are after it.
 */
public final class SelectionPasteUndoEdit extends CalcCompoundEdit {
    private final CalcEditorActivity activity;
    private final int method;
    private final Sheet srcSheet;
    private final Sheet targetSheet;
    private final IClonedRange clonedRange;
    private final CVRange[] targetRanges;
    private final boolean clearCopyState;
    private CVRange[] targetInvalidMergedRanges;
    private CVRange[] crossContainedMergedRanges;
    private CVRange[] crossIntersectedMergedRanges;
    private boolean mergePaste;

    public SelectionPasteUndoEdit(CalcEditorActivity activity, int method, Sheet srcSheet,
            Sheet targetSheet, IClonedRange clonedRange, CVRange[] targetRanges,
            PasteSpecial pasteSpecial, boolean clearCopyState) {
        this.activity = activity;
        this.method = method;
        this.srcSheet = srcSheet;
        this.targetSheet = targetSheet;
        this.clonedRange = clonedRange;
        this.targetRanges = targetRanges;
        this.clearCopyState = clearCopyState;
        for (int i = 0; i < targetRanges.length; i++) {
            CVRange r = targetRanges[i];
            if (pasteSpecial != null && pasteSpecial.transpose) {
                // a transposed paste fills the source's columns as rows
                int n = Math.max(r.getRowCount(), r.getColCount()) - 1;
                // For rows 2 to 4 in column 0, n = max(3, 1) - 1 = 2, so the snapshot covers the 3
                // by 3 square from the top-left cell, whichever way the data is turned.
                r = new CVRange(r.getRow1(), r.getCol1(), r.getRow1() + n, r.getCol1() + n);
            }
            RangeEdit edit = new RangeEdit(targetSheet, r);
            edit.saveUndoData();
            addEdit(edit);
        }
    }

    public CVRange[] getSrcRanges() {
        // The bounds are returned as getBounds gives them; unlike the cut and paste edit, nothing
        // is cloned here.
        return new CVRange[] { clonedRange.getBounds() };
    }

    public void setTargetInvalidMergedRanges(CVRange[] ranges) {
        targetInvalidMergedRanges = ranges;
    }

    public void setMergePaste(boolean mergePaste) {
        this.mergePaste = mergePaste;
    }

    public void setCorssContainedMergedRanges(CVRange[] ranges) {
        crossContainedMergedRanges = ranges;
    }

    public void setCorssIntersectedMergedRanges(CVRange[] ranges) {
        crossIntersectedMergedRanges = ranges;
    }

    @Override
    public void end() {
        for (int i = 0; i < edits.size(); i++) {
            ((RangeEdit) edits.elementAt(i)).saveRedoData();
        }
        super.end();
    }

    @Override
    public boolean hasSheet(CVSheet sheet) {
        // Undo and redo of this edit touch only the target sheet.
        return sheet == targetSheet;
    }

    @Override
    public void undo() {
        // Uses the targetRanges as given, while for a transposed paste the RangeEdits restore the
        // enlarged squares.
        targetSheet.getFormulaRefHandler().deleteFormulaRefInfo(targetSheet, targetRanges);
        super.undo();
        afterUndoRedo();
    }

    @Override
    public void redo() {
        targetSheet.getFormulaRefHandler().deleteFormulaRefInfo(targetSheet, targetRanges);
        super.redo();
        afterUndoRedo();
    }

    private void afterUndoRedo() {
        for (int i = 0; i < targetRanges.length; i++) {
            // Registered range by range, matching the removal over the whole array before the
            // restore.
            targetSheet.getFormulaRefHandler().addFormulaCellMassive(targetSheet, targetRanges[i]);
        }
        activity.getBookView().invalidate();
    }
}
