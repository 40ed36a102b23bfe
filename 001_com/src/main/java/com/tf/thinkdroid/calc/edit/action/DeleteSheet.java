/*
 * Deletes one sheet from the book: the index given in extras, or else the active sheet. It first
 * makes sure more than one visible sheet exists. When the active sheet is deleted, its undo
 * history is discarded and undo/redo is refreshed through the action bar manager, and then the
 * sheet that becomes active is selected in the view. Afterwards the callback from extras runs,
 * listeners get a "sheetListModified" event, and a toast names the deleted sheet.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * DeleteSheet is an action which deletes a selected sheet from a calc book.
 * 
 */
public final class DeleteSheet extends CalcEditorLabeledAction {

  /**
   * create
   */
  public DeleteSheet(TFActivity activity, int sheetIdx, int status) {
    super(activity, R.id.calc_act_delete_sheet, R.string.calc_delete);
  }

  protected final void doIt(Extras param) {

    CalcEditorActivity activity = getActivity();
    EditorBookView view = activity.getEditorBookView();

    Book book = view.getBook();

    int visibleSheetCnt = 0;

    int sheetCount = book.getSheetCount();
    // Hidden sheets are not counted; for example, two sheets with one of them hidden give a count
    // of 1, and the deletion is refused.
    for (int i = 0; i < sheetCount; i++) {
      if (book.getSheet(i).isHidden() == false) {
        visibleSheetCnt++;
      }
    }

    // should be, at least, one or more visible sheet
    if (visibleSheetCnt <= 1) {
      String msg = activity.getString(R.string.calc_msg_need_visible_sheet);
      activity.showToastMessage(msg);
      return;
    }

    // A missing or non-Integer selection falls back to the active sheet.
    Object intObj = getExtraSelected(param);
    int selected = -1;
    int activeIndex = book.getActiveSheetIndex();
    if (intObj instanceof Integer) {
      selected = ((Integer) intObj).intValue();
    } else {
      selected = activeIndex;
    }

    String sheetName = null;

    // delete sheet....
    if (selected == activeIndex) {
      // remove undo history for the sheet to be deleted
      sheetName = book.getActiveSheet().getName();
      // Undo history is discarded while the sheet is still active, before it is removed from the
      // book.
      activity.getActiveUndoManager().discardEditSource(book.getActiveSheet());
      EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());

      // After the deletion, whichever sheet the book now reports as active gets its tab selected
      // and is shown in the view.
      book.deleteSheet(activeIndex);
      book.getActiveSheet().setSelectedSheetTab(true);
      view.selectSheet(book.getActiveSheetIndex());
    } else {
      // The name is read before deletion so the toast can still show it.
      sheetName = book.getSheet(selected).getName();
      book.deleteSheet(selected);
    }

    // invokes the callback
    runCallback(param);

    // notify listeners with an event name, 'sheetListModified'
    fireEvent(book, "sheetListModified", null, null);

    String msg = activity.getString(R.string.calc_msg_sheet_deleted, sheetName);
    activity.showToastMessage(msg);
  }
}
