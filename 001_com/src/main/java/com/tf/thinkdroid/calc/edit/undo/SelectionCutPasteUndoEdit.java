/*
 * Records a cut and paste for undo as two RangeEdits, one over the source bounds and one over the
 * target. The constructor snapshots both ranges before the paste. end() is called when the paste
 * is done; it snapshots both again and closes the compound edit. Undo and redo remove the formula
 * reference info of both ranges and let the RangeEdits restore the cells. They then register the
 * formulas again and redraw.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.IClonedRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

import java.util.List;

/**
 * Undo/redo of a cut and paste: keeps the source and the target range as they were before the
 * paste and, when the paste ends, as they are after it.
 */
public final class SelectionCutPasteUndoEdit extends CalcCompoundEdit {
    private final CalcEditorActivity activity;
    private final int method;
    private final Sheet srcSheet;
    private final Sheet targetSheet;
    private final CVRange srcRange;
    private final CVRange targetRange;
    private final List dependentFERecordList;
    private CVRange[] crashedTargetMergedRanges;
    private CVRange[] crossContainedMergedRanges;

    public SelectionCutPasteUndoEdit(CalcEditorActivity activity, int method, Sheet srcSheet,
            Sheet targetSheet, IClonedRange clonedRange, CVRange targetRange,
            List dependentFERecordList) {
        this.activity = activity;
        this.method = method;
        this.srcSheet = srcSheet;
        this.targetSheet = targetSheet;
        // Cloned so that the source range kept here is an object of its own.
        this.srcRange = clonedRange.getBounds().clone();
        // Kept as given; the target RangeEdit works from its own clone.
        this.targetRange = targetRange;
        this.dependentFERecordList = dependentFERecordList;
        RangeEdit src = new RangeEdit(srcSheet, srcRange);
        src.saveUndoData();
        addEdit(src);
        RangeEdit target = new RangeEdit(targetSheet, targetRange);
        target.saveUndoData();
        addEdit(target);
    }

    public CVRange[] getSrcRanges() {
        // A new one-element array is built on every call.
        return new CVRange[] { srcRange };
    }

    public void setCrashedTargetMergedRanges(CVRange[] ranges) {
        crashedTargetMergedRanges = ranges;
    }

    public void setCrossContainedMergedRanges(CVRange[] ranges) {
        crossContainedMergedRanges = ranges;
    }

    @Override
    public void end() {
        // Each part takes its after-paste snapshot before the compound edit is closed.
        for (int i = 0; i < edits.size(); i++) {
            ((RangeEdit) edits.elementAt(i)).saveRedoData();
        }
        super.end();
    }

    @Override
    public boolean hasSheet(CVSheet sheet) {
        // True for either sheet, since undo and redo change cells on both.
        return sheet == srcSheet || sheet == targetSheet;
    }

    @Override
    public void undo() {
        beforeUndoRedo();
        super.undo();
        afterUndoRedo();
    }

    @Override
    public void redo() {
        beforeUndoRedo();
        super.redo();
        afterUndoRedo();
    }

    private void beforeUndoRedo() {
        // Both ranges lose their formula reference info, because restoring either range replaces
        // its formula cells.
        srcSheet.getFormulaRefHandler().deleteFormulaRefInfo(srcSheet, srcRange);
        targetSheet.getFormulaRefHandler().deleteFormulaRefInfo(targetSheet, targetRange);
    }

    private void afterUndoRedo() {
        srcSheet.getFormulaRefHandler().addFormulaCellMassive(srcSheet, srcRange);
        targetSheet.getFormulaRefHandler().addFormulaCellMassive(targetSheet, targetRange);
        activity.getBookView().invalidate();
    }
}
