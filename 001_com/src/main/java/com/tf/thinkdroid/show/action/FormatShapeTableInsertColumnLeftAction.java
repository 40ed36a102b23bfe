/*
 * Inserts a column to the left of the selected cell's column, or at the far left when no cell is
 * selected, and records the insertion for undo. The new column copies the selected column through
 * addColumn, and the selection is shifted so the same cell stays selected. Styles are then
 * reapplied and the text undo listener is attached to the new column. The base commit runs last,
 * leaving text edit mode and refreshing the bounds.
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
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTableInsertCellsEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Inserts a sibling cell column to the left of the selected cell.
 */
public final class FormatShapeTableInsertColumnLeftAction extends FormatShapeTableInsertCellsAction {

    public FormatShapeTableInsertColumnLeftAction(ShowEditorActivity activity, int n) {
        super(activity, R.id.show_action_format_shape_table_insert_column_left);
    }

    @Override
    protected final boolean commit(List<IShape> selection, Float dataObject, Extras extra) {
        final ShowActivity activity = getActivity();
        
        IShape activeShape = activity.getActiveShape();
        if (activeShape instanceof ShowTableShape) {
            ShapeBoundsTracker tracker = (ShapeBoundsTracker)activity.getActiveSlideView().getTracker();
            final TableCellTracker cellTracker = (TableCellTracker)tracker.getExtraData();
            final CellInfo info = cellTracker.getSelectedCellInfo();
            ShowUndoSupport undoSupport = ((ShowEditorActivity)activity).getUndoSupport();
            undoSupport.beginUpdate();
            undoSupport.drawingUndoManager.beginEdit();
            ShowTableShape tableShape = (ShowTableShape) activeShape;
            // Both indices stay 0 when nothing is selected, which matches the addColumn call with
            // 0 and 0 below and the column that gets the listener.
            int columnMinIndex = 0;
            int columnMaxIndex = 0;
            if (info != null) {
                int selX = info.getColIndex();
                // A merged cell can report a column index past the grid, so it is clamped to the
                // last column, as the right insert does.
                final int colCount = tableShape.getTableGrid().getGridColumnList().size();
                if (selX >= colCount) {
                    selX = colCount - 1;
                }
                // Equal minimum and maximum indices make addColumn place the copy at selX, pushing
                // the selected column to selX + 1.
                columnMinIndex = selX;
                columnMaxIndex = selX;
                addColumn(tableShape, columnMinIndex, columnMaxIndex, 1);
                ShowTableBounds cellBounds= new ShowTableBounds(activity, tableShape);
                // The selection follows the original cell to selX + 1. For example, with selX 2 in
                // a 4-column table, column 3 of the same row is selected afterwards.
                Rectangle2D bounds = cellBounds.getSelectedCellBounds(info.getRowIndex(), selX+1);
                cellTracker.changeNewCellInfoToCellTracker(cellBounds.getSelectedCellInfo(info.getRowIndex(), selX+1, 0, bounds));
            }else{
                addColumn(tableShape, 0, 0, 1);
            }
            
            // The tracker is updated and styles are reapplied to the whole table after the grid
            // has changed.
            tracker.updateTracker(tableShape);
            TableStyleHandler.applyAllStyle(tableShape);
            undoSupport.drawingUndoManager.endEdit();
            undoSupport.drawingUndoManager.postEdit();
            // The ShowTableInsertCellsEdit, with direction Left and the insertion indices, is
            // posted after the drawing edit closes and before the update ends.
            ShowTableInsertCellsEdit edit =
                    new ShowTableInsertCellsEdit((ShowEditorActivity)activity, tableShape, AddDirection.Left, columnMinIndex, columnMaxIndex);
            undoSupport.postEdit(edit);
            undoSupport.endUpdate();            
            // columnMaxIndex is the inserted column, so only its new cells get the text undo
            // listener.
            addUndoableEditListenerToColumn(activity, tableShape, columnMaxIndex);
        }
        
        // The base commit runs after the insertion and the undo records are complete.
        return super.commit(selection, dataObject, extra);
    }
    
}
