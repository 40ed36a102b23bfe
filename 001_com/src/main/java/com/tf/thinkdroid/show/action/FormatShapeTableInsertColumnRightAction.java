/*
 * Inserts one column to the right of the selected table cell, or after the last column when no
 * cell is selected, as a single undoable step. commit wraps the grid change and the style refresh
 * in a drawing edit, then posts a ShowTableInsertCellsEdit inside the same undo update so that
 * both are undone together. It then attaches the table editor as a listener on the new column and
 * finally returns the inherited commit result.
 */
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

public final class FormatShapeTableInsertColumnRightAction extends FormatShapeTableInsertCellsAction {
  public FormatShapeTableInsertColumnRightAction(ShowEditorActivity activity, int actionID) {
    super(activity, R.id.show_action_format_shape_table_insert_column_right);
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
      // beginUpdate opens the group before the drawing edit starts. The drawing edit is closed and
      // posted before the insert edit is posted, and endUpdate closes the group last.
      undoSupport.beginUpdate();
      undoSupport.drawingUndoManager.beginEdit();
      ShowTableShape tableShape = (ShowTableShape) shape;

      final int colCount = tableShape.getTableGrid().getGridColumnList().size();
      int colIndex;

      // add column right
      if (selectedCell != null) {
        colIndex = selectedCell.getColIndex();

        // In case of merged cell.
        if (colIndex >= colCount) {
          // A merged cell can report a column index at or past the grid size. Clamping keeps the
          // insert in range: with 4 columns, an index of 5 becomes 3 and the new column goes in at
          // 4.
          colIndex = colCount - 1;
        }

        addColumn(tableShape, colIndex, colIndex + 1, 1);
      } else {
        // With no selection the last column is the reference and the insert position is colCount,
        // so the column is appended. With 3 columns the reference is 2 and the insert position is
        // 3.
        colIndex = colCount - 1;
        addColumn(tableShape, colIndex, colCount, 1);
      }

      // updates the tracker or a screen.
      tracker.updateTracker(tableShape);
      TableStyleHandler.applyAllStyle(tableShape);

      undoSupport.drawingUndoManager.endEdit();
      undoSupport.drawingUndoManager.postEdit();

      // add TableInsertEdit
      ShowTableInsertCellsEdit insertCellEdit = new ShowTableInsertCellsEdit((ShowEditorActivity) activity, tableShape, AddDirection.Right, colIndex, colIndex + 1);
      // In both branches colIndex + 1 equals the position used for the insert, since in the
      // no-selection case it equals colCount.
      undoSupport.postEdit(insertCellEdit);
      undoSupport.endUpdate();

      // Don't add UndoableEditListeners to the editor document
      // Because all document changes are applied to the document at once.
      // So use this method that find edit and add ShowTableEditor as a target.
      addUndoableEditListenerToColumn(activity, tableShape, colIndex + 1);
    }

    // This runs even when the active shape is not a table, so the inherited result is returned in
    // every case.
    return super.commit(targets, newValue, extras);
  }
}
