/*
 * Shows a hidden sheet, either the one whose index arrives in the extras or the active sheet when
 * no index is given. It then runs the caller's callback and announces sheetListModified.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 지정한 시트를 보여준다.
 */
public final class UnhideSheet extends CalcEditorLabeledAction {

    public UnhideSheet(TFActivity activity, int id, int positionOnActionbar) {
        super(activity, R.id.calc_act_unhide_sheet, R.string.calc_unhide);
    }

    @Override
    protected final void doIt(Extras extra) {
        Object value = getExtraSelected(extra);

        Book book = getActivity().getEditorBookView().getBook();

        // With an Integer index the sheet's state is set directly, and its tab is marked selected
        // if it is the active sheet. The leftmost visible tab moves back to it when it lies
        // further left; for example, leftmost 3 and index 1 give 1.
        if (value instanceof Integer) {
            int idx = (Integer) value;
            CVSheet sheet = book.getSheet(idx);
            sheet.setState((byte) 16);
            if (idx == book.getActiveSheetIndex()) {
                sheet.setSelectedSheetTab(true);
            }

            if (idx < book.m_nLeftmostSheet) {
                book.m_nLeftmostSheet = idx;
            }
        } else {
            book.unhideSheet(book.getActiveSheetIndex());
        }

        runCallback(extra);

        fireEvent(book, "sheetListModified", null, null);
    }

}
