/*
 * Editor-mode form of Goto. When the book view is not in viewer mode, it moves the sheet's
 * selection to the target range and scrolls the range's first cell into view. In viewer mode it
 * defers to the parent implementation.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Edit mode에서 Goto 관련된 작업하는 Action.
 * 
 * 
 * @see com.tf.thinkdroid.calc.action.Goto
 */
public final class Goto extends com.tf.thinkdroid.calc.action.Goto {
    /** Constructor */
    public Goto(TFActivity activity, int iconId) {
        super(activity, R.id.calc_menu_goto);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void gotoCell(CVRange crCell) {
        BookView bookView = getActivity().getBookView();

        if (!bookView.isViewerMode()) {
            CVSheet sheet = bookView.getCurrentSheet();
            // Replaces the sheet's current selection with crCell through MoveSelection.
            MoveSelection.modifyActiveRange(sheet, sheet.getSelection(), crCell);

            // 첫번째 셀이 보이도록 Autoscroll
            bookView.dragCellOntoViewport(crCell.getRow1(), crCell.getCol1());
        } else {
            // Viewer mode keeps the inherited behavior unchanged.
            super.gotoCell(crCell);
        }
    }
}
