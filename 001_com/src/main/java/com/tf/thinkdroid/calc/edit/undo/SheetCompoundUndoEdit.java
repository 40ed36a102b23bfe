/*
 * Base for compound edits bound to one sheet. It keeps the editor, sheet and selection that
 * subclasses use when they restore and redraw, and reports the given name as the presentation
 * name.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/**
 * Compound edit of one sheet: keeps the editor, the sheet and the selection of the edit.
 */
public abstract class SheetCompoundUndoEdit extends CalcCompoundEdit {
    protected final String presentationName;
    protected final CalcEditorActivity activity;
    protected final Sheet sheet;
    protected final CVSelection selection;

    protected SheetCompoundUndoEdit(String presentationName, CalcEditorActivity activity,
            Sheet sheet, CVSelection selection) {
        this.presentationName = presentationName;
        this.activity = activity;
        this.sheet = sheet;
        // Stored as given, so a subclass that needs a fixed snapshot passes a clone.
        this.selection = selection;
    }

    @Override
    public String getPresentationName() {
        return presentationName;
    }

    @Override
    public boolean hasSheet(CVSheet sheet) {
        // Also asks the superclass, so a match found there counts too.
        return this.sheet == sheet || super.hasSheet(sheet);
    }
}
