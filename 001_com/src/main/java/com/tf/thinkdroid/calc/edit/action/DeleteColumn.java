/*
 * Deletes the selected columns as whole columns (edit state 5) through the shared delete flow, and
 * moves the frozen column split left so it stays consistent with the deletion.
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
 * A delete column action.
 */
public final class DeleteColumn extends Delete {

  /**
   * create
   */
  public DeleteColumn(TFActivity activity, int status) {
    super(activity, R.id.calc_act_delete_column);
  }

  /**
   * Counts the selected columns that lie left of the frozen split and moves the split left by that
   * count, but never below column 1. Example: with the split at 4 and columns 1-2 and 3-6
   * selected, size = 2 + (4 - 3) = 3, so the split moves to 1. With the split at 2 and columns 0-3
   * selected, it would reach 0 and is clamped to 1.
   */
  protected final void arrangeFreezeInfo(CVSelection sel) {
    // No frozen columns means there is nothing to adjust.
    if (sheet.getX() > 0) {
      int frozenCol = sheet.getX();

      int size = 0;
      for (int i = 0; i < sel.getRefCount(); i++) {
        CVRange cr = sel.getRef(i);
        // do not consider
        if (cr.getCol1() >= frozenCol) {
          continue;
        }

        if (cr.getCol2() < frozenCol) {
          size += cr.getColCount();
        } else {
          size += frozenCol - cr.getCol1();
        }
      }

      if (size > 0) {
        frozenCol -= size;
        if(frozenCol == 0) {
          frozenCol = 1;
        }

        sheet.setX(frozenCol);
        // The leftmost visible column follows the new split.
        sheet.setColLeft(frozenCol);
      }
    }
  }

  protected final void doIt(Extras param) {

    CalcEditorActivity activity = getActivity();
    EditorBookView book = activity.getEditorBookView();

    setSheet(book.getCurrentSheet());
    setEditState((byte) 5);

    try {
      doAction();
    } catch (CircularRefException e) {
    }
  }

}
