/*
 * Makes the selected rows visible again as one undoable edit. A RowHeightResizeEdit covering the
 * selection's lowest through highest row is filled before and after setRowHidden, and each
 * selected range is passed to setVisiblityOfCommentShapeIn.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

public final class UnhideRow extends ChangeVisibility {

    public UnhideRow(TFActivity activity, int id) {
        super(activity, R.id.calc_act_unhide_row);
    }

    @Override
    protected final boolean changeVisibilityOn(CVSheet sheet, CVSelection selection) {
        // With no selection the method returns false without touching the sheet, whether or not an
        // auto filter is active.
        boolean selected = (selection != null);
        CVAutoFilterManager afMgr = sheet.getAutoFilterManager();
        if (selected == false && afMgr != null && afMgr.isActive()) {
            return false;
        }
        if (selected == false) {
            return false;
        }

        EditorBookView bookView = getActivity().getBookView();
        Sheet activeSheet = bookView.getCurrentSheet();
        bookView.beginUpdate();
        RowHeightResizeEdit edit = new RowHeightResizeEdit(getActivity(), activeSheet, selection, selection.getMinRow(activeSheet), selection.getMaxRow());
        // Undo data is taken before the rows change and redo data after the comment shapes are
        // updated; the edit is then posted inside the same update.
        edit.saveUndoData();
        sheet.setRowHidden(selection, false, false);

        for (int iRef = 0; iRef < selection.getRefCount(); iRef++) {
            CVRange oneRef = selection.getRef(iRef);
            setVisiblityOfCommentShapeIn(sheet, oneRef, false);
        }

        edit.saveRedoData();
        bookView.postEdit(edit);
        bookView.endUpdate();

        // true reports that the visibility changed.
        return true;
    }
}
