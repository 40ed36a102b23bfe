/*
 * Inserts a sheet into the book, either at an index taken from the extras or by the book's default
 * insert. It then runs the callback, fires sheetListModified and shows a toast with the new
 * sheet's name.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Action to insert a sheet.
 */
public final class InsertSheet extends CalcEditorLabeledAction {

    public InsertSheet(TFActivity activity, int id, int viewItemIconId) {
        super(activity, R.id.calc_act_insert_sheet, R.string.calc_insert);
    }

    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        EditorBookView bv = activity.getEditorBookView();
        Book book = bv.getBook();
        String message;
        Object obj = getExtraSelected(extras);
        // An Integer selection gives the insert position, and the new sheet's name is read at that
        // index. If the book's active index no longer matches the view's current sheet, it is set
        // back to that sheet.
        if (obj instanceof Integer) {
            int index = ((Integer)obj).intValue();
            book.insertSheetAt(index);
            message = book.getSheet(index).getName();
            int activeSheetIndex = bv.getCurrentSheet().getSheetIndex();
            if (activeSheetIndex != book.getActiveSheetIndex()) {
                book.setActiveSheetIndex(activeSheetIndex);
            }
        } else {
            // Without an index, the view switches to the book's active sheet, and that sheet's
            // name goes into the message.
            book.insertSheet();
            bv.selectSheet(book.getActiveSheetIndex());
            message = book.getActiveSheet().getName();
        }
        runCallback(extras);
        fireEvent(book, "sheetListModified", null, null);
        activity.showToastMessage(
            activity.getString(R.string.calc_msg_sheet_inserted, message));
    }

}
