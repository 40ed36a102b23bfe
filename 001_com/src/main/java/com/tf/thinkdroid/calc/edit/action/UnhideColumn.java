/*
 * Makes the selected columns visible again as one undoable edit. A ColWidthResizeEdit covering the
 * selection's lowest through highest column records the state before and after the change. The
 * columns are then unhidden, and each selected range gets its comment shapes and collapsed state
 * updated.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

public final class UnhideColumn extends ChangeVisibility {

    public UnhideColumn(TFActivity activity, int id) {
        super(activity, R.id.calc_act_unhide_column);
    }

    @Override
    protected final boolean changeVisibilityOn(CVSheet sheet, CVSelection selection) {

        CVColInfoMgr colInfoMgr = sheet.getColInfoMgr();
        EditorBookView bookView = getActivity().getBookView();
        Sheet activeSheet = bookView.getCurrentSheet();
        bookView.beginUpdate();
        // Undo data must be saved before setColHidden runs, or undoing would restore the already
        // unhidden state.
        ColWidthResizeEdit edit = new ColWidthResizeEdit(getActivity(), activeSheet, selection, selection.getMinCol(activeSheet), selection.getMaxCol());
        edit.saveUndoData();

        colInfoMgr.setColHidden(selection, false);

        for (int iRef = 0; iRef < selection.getRefCount(); iRef++) {
            CVRange oneRef = selection.getRef(iRef);
            setVisiblityOfCommentShapeIn(sheet, oneRef, false);
            colInfoMgr.setColCollapsedUnhide(oneRef, false);
        }

        edit.saveRedoData();
        bookView.postEdit(edit);
        bookView.endUpdate();
        // The undo stack gained an entry, so the undo and redo buttons are brought up to date
        // before the method reports the change with true.
        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
        return true;
    }
}
