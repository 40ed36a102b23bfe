package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTableInsertCellsEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.util.List;

/**
 * Inserts one row below the selected cell, or after the last row when no cell is selected, as a
 * single undoable step.
 */
public final class FormatShapeTableInsertRowBelowAction extends FormatShapeTableInsertCellsAction {
  public FormatShapeTableInsertRowBelowAction(ShowEditorActivity activity, int actionID) {
    super(activity, R.id.show_action_format_shape_table_insert_row_below);
  }

  @Override
  protected boolean commit(List<IShape> targets, Float newValue, Extras extras) {
    ShowActivity activity = this.getActivity();
    IShape shape = activity.getActiveShape();

    if (shape instanceof ShowTableShape) {
      ShapeBoundsTracker tracker = (ShapeBoundsTracker) activity.getActiveSlideView().getTracker();
      TableCellTracker tableTracker = (TableCellTracker) tracker.getExtraData();
      CellInfo selectedCell = tableTracker.getSelectedCellInfo();

      // processing for undo/redo
      final ShowUndoSupport undoSupport = ((ShowEditorActivity) activity).getUndoSupport();
      // beginUpdate/endUpdate group the drawing edit and the insert-cells edit so one undo removes
      // the new row.
      undoSupport.beginUpdate();
      undoSupport.drawingUndoManager.beginEdit();
      ShowTableShape tableShape = (ShowTableShape) shape;

      final int rowCount = tableShape.getTableRowList().size();
      int rowIndex;

      // add row below
      if (selectedCell != null) {
        rowIndex = selectedCell.getRowIndex();

        // In case of merged cell(Image Table)
        if (rowIndex >= rowCount) {
          // A merged cell can report a row index past the row list, so it is clamped to the last
          // row; with 3 rows an index of 4 becomes 2.
          rowIndex = rowCount - 1;
        }

        addRow(tableShape, rowIndex, rowIndex + 1, 1);
      } else {
        // With no selection the row is added after the last one: with 3 rows the source is 2 and
        // the insert position is 3.
        rowIndex = rowCount - 1;
        addRow(tableShape, rowIndex, rowCount, 1);
      }

      // updated when grid is merged because the table grid is also changed.
      TableStyleHandler.applyAllStyle(tableShape);

      undoSupport.drawingUndoManager.endEdit();
      undoSupport.drawingUndoManager.postEdit();

      // add TableInsertEdit
      ShowTableInsertCellsEdit insertCellEdit = new ShowTableInsertCellsEdit((ShowEditorActivity) activity, tableShape, AddDirection.Below, rowIndex, rowIndex + 1);
      undoSupport.postEdit(insertCellEdit);
      undoSupport.endUpdate();

      // Don't add UndoableEditListeners to the editor document
      // Because all document changes are applied to the document at once.
      // So use this method that find edit and add ShowTableEditor as a target.
      addUndoableEditListenerToRow(activity, tableShape, rowIndex + 1);
    }

    return super.commit(targets, newValue, extras);
  }
}
