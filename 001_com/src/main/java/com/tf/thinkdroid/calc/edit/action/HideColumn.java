/*
 * Hides the columns of the current selection as one undoable edit. changeVisibilityOn saves undo
 * data with a ColWidthResizeEdit over the selection's column span, then marks the columns hidden.
 * For each range it hides the comment shapes and marks one column collapsed, then saves redo data
 * and posts the edit. All of this runs between beginUpdate and endUpdate, and the undo/redo
 * buttons are refreshed afterward.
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

/**
 * 선택한 셀들의 열을 숨기는 Action이다.
 * 
 * 
 */
public final class HideColumn extends ChangeVisibility {

    /**
     * 생성자
     */
    public HideColumn(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_hide_column);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean changeVisibilityOn(CVSheet sheet, CVSelection selection) {
        CVColInfoMgr colInfoMgr = sheet.getColInfoMgr();

        EditorBookView bookView = getActivity().getBookView();

        Sheet activeSheet = bookView.getCurrentSheet();

        bookView.beginUpdate();

        // The edit covers columns from getMinCol(activeSheet) to getMaxCol() of the selection.
        ColWidthResizeEdit edit = new ColWidthResizeEdit(this.getActivity(), activeSheet, selection,
                selection.getMinCol(activeSheet), selection.getMaxCol());
        // Undo data is saved before the columns change and redo data after, so the edit brackets
        // exactly this change.
        edit.saveUndoData();

        colInfoMgr.setColHidden(selection, true);

        // col/row 숨기면 해당 빈 col/row에 있는 comment도 안보이고, col/row 보이면
        // comment가 보이도록

        // colinfo
        for (int i = 0; i < selection.getRefCount(); i++) {
            CVRange ref = selection.getRef(i);
            // Every range passes true to setVisiblityOfCommentShapeIn.
            setVisiblityOfCommentShapeIn(sheet, ref, true);

            // For a range of columns 3 to 5, column 5 is marked collapsed when isColRight() is
            // true, and column 3 otherwise.
            colInfoMgr.setColCollapsed(sheet.isColRight() ? ref.getCol2() : ref.getCol1(), true);
        }

        edit.saveRedoData();
        // The edit is posted before endUpdate closes the update block.
        bookView.postEdit(edit);

        bookView.endUpdate();

        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());

        // Always reports true once the columns are processed.
        return true;
    }
}
