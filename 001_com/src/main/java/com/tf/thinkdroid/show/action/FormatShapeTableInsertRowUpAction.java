package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTableInsertCellsEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Inserts one row above the selected cell, or at the top when no cell is selected, and moves the
 * selection so it stays on the original cell.
 */
public final class FormatShapeTableInsertRowUpAction extends FormatShapeTableInsertCellsAction {
  public FormatShapeTableInsertRowUpAction(ShowEditorActivity activity, int actionID) {
    super(activity, R.id.show_action_format_shape_table_insert_row_up);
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
      // The drawing edit and the insert-cells edit are grouped in one update so a single undo
      // reverts the insertion.
      undoSupport.beginUpdate();
      undoSupport.drawingUndoManager.beginEdit();
      ShowTableShape tableShape = (ShowTableShape) shape;

      int rowIndex;
      int newRowIndex;

      // add row up
      if (selectedCell != null) {
        rowIndex = selectedCell.getRowIndex();

        // In case of merged cell(Image Table)
        if (rowIndex >= tableShape.getTableRowList().size()) {
          // A merged cell can report a row index past the row list, so it is clamped to the last
          // row, as the below insert does.
          rowIndex = tableShape.getTableRowList().size() - 1;
        }

        // Inserting at rowIndex pushes the selected cell down to rowIndex + 1.
        addRow(tableShape, rowIndex, rowIndex, 1);

        // Initializes CellInfo for TableCellTracker which can find a selected
        // cell.
        ShowTableBounds tableBounds = new ShowTableBounds(activity, tableShape);
        // The selection is rebuilt at rowIndex + 1 so the tracker follows the originally selected
        // cell, which has just moved down one row.
        Rectangle2D selectedCellBounds = tableBounds.getSelectedCellBounds(rowIndex + 1, selectedCell.getColIndex());
        CellInfo info = tableBounds.getSelectedCellInfo(rowIndex + 1, selectedCell.getColIndex(), 0, selectedCellBounds);
        tableTracker.changeNewCellInfoToCellTracker(info);

        // Show the cell inserted above a last selected cell.
        tracker.updateTracker(tableShape);
        // The new row occupies the old rowIndex, so the new and original indices passed to the
        // edit are the same.
        newRowIndex = rowIndex;
      } else {
        // With no selection a row is inserted at index 0 and both indices are 0.
        addRow(tableShape, 0, 0, 1);

        newRowIndex = 0;
        rowIndex = 0;
      }

      // updated when grid is merged because the table grid is also changed.
      TableStyleHandler.applyAllStyle(tableShape);

      undoSupport.drawingUndoManager.endEdit();
      undoSupport.drawingUndoManager.postEdit();

      // add TableInsertEdit
      ShowTableInsertCellsEdit insertCellEdit = new ShowTableInsertCellsEdit((ShowEditorActivity) activity, tableShape, AddDirection.Upper, newRowIndex, rowIndex);
      undoSupport.postEdit(insertCellEdit);
      undoSupport.endUpdate();

      // Don't call a method, ShowDocument.addUndoableEditListener().
      // Because the listener would be included twice or three times.
      addUndoableEditListenerToRow(activity, tableShape, rowIndex);
    }

    return super.commit(targets, newValue, extras);
  }
}
