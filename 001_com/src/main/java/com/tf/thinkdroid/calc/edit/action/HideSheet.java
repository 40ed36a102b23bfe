/*
 * Hides a sheet unless that would leave no more than one visible sheet. doIt counts the sheets
 * that are not hidden; at one or fewer it shows a toast and changes nothing. Otherwise, if the
 * extras carry an Integer index, it hides that sheet by setting its state, clears its tab
 * selection, moves the leftmost index past it, and ensures a visible sheet when hidden sheets are
 * not shown. Without an Integer it hides the active sheet through Book.hideSheet. After either
 * case it runs the callback and fires "sheetListModified".
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 시트를 숨기는 작업을 처리하는 Action.
 * 
 * 
 * @see Book#hideSheet(Sheet)
 */
public final class HideSheet extends CalcEditorLabeledAction {

    /**
     * 생성자
     */
    public HideSheet(TFActivity activity, int iconId, int titleId) {
        super(activity, R.id.calc_act_hide_sheet, R.string.calc_hide);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(Extras data) {
        Object selectedSheetIndex = this.getExtraSelected(data);

        CalcEditorActivity activity = getActivity();
        EditorBookView bookView = activity.getEditorBookView();

        Book book = bookView.getBook();

        int sheetCount = book.getSheetCount();
        // Starts from the total and subtracts each hidden sheet; for example, 4 sheets with 2
        // hidden give 2, which allows hiding, while 3 hidden give 1.
        int nVisSheet = sheetCount;
        for (int i = 0; i < sheetCount; i++) {
            if (book.getSheet(i).isHidden()) {
                nVisSheet--;
            }
        }

        if (nVisSheet <= 1) {
            activity.showToastMessage(activity.getString(R.string.calc_msg_need_visible_sheet));
        } else {
            // Only an Integer selection is treated as a sheet index; anything else, null included,
            // hides the active sheet.
            if (selectedSheetIndex instanceof Integer) {
                int nIndex = (Integer)selectedSheetIndex;
                Sheet sheet = (Sheet)book.getSheet(nIndex);
                // hidden state
                sheet.setState((byte) 32);

                if (sheet.isSelectedTab()) {
                    sheet.setSelectedSheetTab(false);
                }

                // left most index와 선택된 index가 같으면 그 다음 visible한 sheet로 지정한다.
                if (nIndex == book.m_nLeftmostSheet) {
                    // When the hidden sheet was leftmost, the leftmost index moves to the next
                    // visible sheet after nIndex.
                    book.m_nLeftmostSheet = book.getNextVisibleSheet(nIndex);
                }

                // hide sheet를 했을 때도 visible sheet를 선택하도록 한다.
                if (!activity.showsHiddenSheets()) {
                    // This is skipped when the activity shows hidden sheets.
                    bookView.ensureVisibleSheet();
                }
            } else {
                book.hideSheet((Sheet)book.getActiveSheet());
            }

            // The callback and the event run only when a sheet was hidden, not on the toast path.
            this.runCallback(data);
            fireEvent(book, "sheetListModified", null, null);
        }
    }
}
