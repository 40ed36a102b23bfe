/*
 * Hides the rows of the current selection as one undoable edit. changeVisibilityOn saves undo data
 * with a RowHeightResizeEdit over the selection's row span, hides the rows on the active sheet,
 * and hides the comment shapes in each range. It then saves redo data and posts the edit, all
 * between beginUpdate and endUpdate, and finally refreshes the undo/redo buttons.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 선택한 셀들의 행을 숨기는 Action이다.
 * 
 * 
 */
public final class HideRow extends ChangeVisibility {
    /**
     * 생성자
     */
    public HideRow(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_hide_row);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean changeVisibilityOn(CVSheet sheet, CVSelection selection) {
        // rowInfo는 따로 처리하지 않고 hidden만 설정한다.

        EditorBookView bookView = getActivity().getBookView();

        Sheet activeSheet = bookView.getCurrentSheet();

        bookView.beginUpdate();

        // The edit covers rows from getMinRow(activeSheet) to getMaxRow() of the selection.
        RowHeightResizeEdit edit = new RowHeightResizeEdit(this.getActivity(), activeSheet, selection,
                selection.getMinRow(activeSheet), selection.getMaxRow());
        // Undo data is saved before setRowHidden runs and redo data after it, so the edit brackets
        // the change.
        edit.saveUndoData();
        activeSheet.setRowHidden(selection, true, false);

        // col/row 숨기면 해당 빈 col/row에 있는 comment도 안보이고, col/row 보이면
        // comment가 보이도록

        // row
        for (int i = 0; i < selection.getRefCount(); i++) {
            CVRange ref = selection.getRef(i);
            // Every range passes true to setVisiblityOfCommentShapeIn; unlike column hiding, no
            // collapsed flag is set here.
            setVisiblityOfCommentShapeIn(sheet, ref, true);
        }

        edit.saveRedoData();
        // The edit is posted before endUpdate closes the update block.
        bookView.postEdit(edit);

        bookView.endUpdate();

        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());

        // Always reports true once the rows are processed.
        return true;
    }
}
