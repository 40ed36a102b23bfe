/*
 * Captures the sheet shown when the edit is built and, on undo or redo, selects that sheet by its
 * index if another sheet is shown.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Remembers the sheet shown when the edit was made and shows it again on undo and redo.
 */
final class RememberCurrentSheetEdit extends AbstractUndoableEdit implements SheetCheckable {
    private final EditorBookView bookView;
    private final CVSheet sheet;

    RememberCurrentSheetEdit(EditorBookView bookView) {
        this.bookView = bookView;
        this.sheet = bookView.getCurrentSheet();
    }

    public boolean hasSheet(CVSheet sheet) {
        return this.sheet == sheet;
    }

    private void showSheet() {
        if (bookView.getCurrentSheet() != sheet) {
            bookView.selectSheet(sheet.getSheetIndex());
        }
    }

    @Override
    public void undo() {
        // super.undo() runs first, so an undo that is not allowed throws before the view changes.
        super.undo();
        showSheet();
    }

    @Override
    public void redo() {
        super.redo();
        showSheet();
    }
}
