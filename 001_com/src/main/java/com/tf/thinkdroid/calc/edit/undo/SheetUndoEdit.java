package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.BookView;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoable edit of one sheet: keeps the editor, the sheet and the selection of the edit.
 */
public abstract class SheetUndoEdit extends AbstractUndoableEdit implements SheetCheckable {
    protected final String presentationName;
    protected final CalcEditorActivity activity;
    protected final Sheet sheet;
    /**
     * Kept as passed, not cloned.
     */
    protected final CVSelection selection;

    protected SheetUndoEdit(String presentationName, CalcEditorActivity activity, Sheet sheet,
            CVSelection selection) {
        this.presentationName = presentationName;
        this.activity = activity;
        this.sheet = sheet;
        this.selection = selection;
    }

    @Override
    public String getPresentationName() {
        return presentationName;
    }

    public boolean hasSheet(CVSheet sheet) {
        // Compared by identity.
        return this.sheet == sheet;
    }

    /**
     * Shows the sheet of this edit when another sheet is shown.
     */
    protected final void moveToSheet() {
        BookView bookView = activity.getBookView();
        // A sheet that is already shown is not selected again.
        if (bookView.getCurrentSheet() != sheet) {
            bookView.selectSheet(sheet.getSheetIndex());
        }
    }
}
