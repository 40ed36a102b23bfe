/*
 * Asks the user in a list dialog how to delete the selection, then runs the shared delete flow
 * with the mode that was chosen. The order of the dialog items sets the mapping in onClick: item 0
 * shifts left (mode 7), 1 shifts up (6), 2 deletes entire rows (4), and any other index deletes
 * entire columns (5).
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Deletes a cell range of Calc, asking how the remaining cells are shifted.
 */
public final class DeleteCells extends Delete implements DialogInterface.OnClickListener {
  /**
   * Create.
   */
  public DeleteCells(TFActivity activity, int status) {
    super(activity, R.id.calc_act_delete_cells);
  }

  /**
   * Frozen pane positions stay unchanged, even when the dialog choice deletes whole rows or
   * columns.
   */
  protected final void arrangeFreezeInfo(CVSelection sel) {
    // do nothing for in case that whole row/column isn't deleted
  }

  protected final void doIt(Extras param) {

    AlertDialog.Builder builder = null;
    Activity activity = getActivity();
    Resources res = activity.getResources();

    // create a AlertDialog using builder
    final String[] items = new String[] {
        res.getString(R.string.calc_shift_cells_left),
        res.getString(R.string.calc_shift_cells_up),
        res.getString(R.string.calc_entire_row),
        res.getString(R.string.calc_entire_column)};

    builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.calc_delete);
    // This object is the item listener, so onClick receives the index of the tapped item.
    builder.setItems(items, this);
    builder.create().show();
  }

  /*
   * @see
   * android.content.DialogInterface.OnClickListener#onClick(android.content
   * .DialogInterface, int)
   */
  public final void onClick(DialogInterface dialog, int which) {
    int mode;
    switch (which) {
    case 0: // Left
      mode = 7;
      break;
    case 1: // Up
      mode = 6;
      break;
    case 2: // Row
      mode = 4;
      break;
    default: // Column
      mode = 5;
      break;
    }
    // The sheet is read when the item is clicked, not when the dialog opened, and it is set before
    // doAction, which works on it.
    setSheet(getActivity().getEditorBookView().getCurrentSheet());
    setEditState((byte) mode);
    // Runtime and circular-reference failures are only logged; the dialog is dismissed in every
    // case.
    try {
      doAction();
    } catch (RuntimeException e) {
      CdLog.e("unexpected exception", e);
    } catch (CircularRefException e) {
      CdLog.e("circular exception", e);
    } finally {
      dialog.dismiss();
    }
  }
}
