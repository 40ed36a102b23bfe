/*
 * Deletes the selected rows as whole rows (edit state 4) through the shared delete flow, and moves
 * the frozen row split up so it stays consistent with the deletion.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A delete row action
 */
public final class DeleteRow extends Delete {

  /**
   * create
   */
  public DeleteRow(TFActivity activity, int status) {
    super(activity, R.id.calc_act_delete_row);
  }

  /**
   * Counts the selected rows that lie above the frozen split and moves the split up by that count,
   * but never below row 1. Example: with the split at 5 and rows 0-1 and 4-9 selected, size = 2 +
   * (5 - 4) = 3, so the split moves to 2. Rows at or below the split are ignored.
   */
  protected final void arrangeFreezeInfo(CVSelection sel) {
    // No frozen rows means there is nothing to adjust.
    if (sheet.getY() > 0) {
      int frozenRow = sheet.getY();

      int size = 0;
      for (int i = 0; i < sel.getRefCount(); i++) {
        CVRange cr = sel.getRef(i);
        // do not consider
        if (cr.getRow1() >= frozenRow) {
          continue;
        }

        if (cr.getRow2() < frozenRow) {
          size += cr.getRowCount();
        } else {
          size += frozenRow - cr.getRow1();
        }
      }

      if (size > 0) {
        frozenRow -= size;
        if(frozenRow == 0) {
          frozenRow = 1;
        }
        sheet.setY(frozenRow);
        // The top visible row follows the new split.
        sheet.setRowTop(frozenRow);
      }
    }
  }

  protected final void doIt(Extras param) {

    CalcEditorActivity activity = getActivity();
    EditorBookView book = activity.getEditorBookView();

    setSheet(book.getCurrentSheet());
    setEditState((byte) 4);

    try {
      doAction();
    } catch (CircularRefException e) {
    }
  }

}
