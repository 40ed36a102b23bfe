package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/**
 * Undo/redo of merging or unmerging cells. The cells and merged ranges of the selection are kept
 * when the edit is made; the state after the merge is kept on the first undo.
 */
public final class MergeUndoEdit extends SheetCompoundUndoEdit {
    private boolean redoSaved;

    public MergeUndoEdit(CalcEditorActivity activity, String presentationName, Sheet sheet,
            CVSelection selection) {
        // The selection is kept as passed; afterUndoRedo gives the sheet clones of it.
        super(presentationName, activity, sheet, selection);
        // The snapshots are taken here, so the edit must be built before the merge is applied.
        for (int i = 0; i < selection.getRefCount(); i++) {
            RangeEdit edit = new RangeEdit(sheet, selection.getRef(i));
            edit.saveUndoData();
            addEdit(edit);
        }
        end();
    }

    @Override
    public void undo() {
        // The state after the merge is taken only on the first undo; later redos restore that same
        // snapshot.
        if (!redoSaved) {
            for (int i = 0; i < edits.size(); i++) {
                ((RangeEdit) edits.elementAt(i)).saveRedoData();
            }
            redoSaved = true;
        }
        super.undo();
        afterUndoRedo();
    }

    @Override
    public void redo() {
        super.redo();
        afterUndoRedo();
    }

    private void afterUndoRedo() {
        sheet.setSelection(selection.clone());
        activity.getBookView().invalidate();
    }
}
