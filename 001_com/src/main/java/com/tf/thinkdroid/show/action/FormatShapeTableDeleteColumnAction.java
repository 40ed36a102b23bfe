/*
 * Deletes the table column that holds the selected cell and records the deletion for undo.
 * commitDeletion reads the selection from the slide's cell tracker and saves the column's text
 * bodies. It then removes the column through the inherited removeColumn, rebuilds the cell bounds
 * and moves the selection to a column that still exists. commit, the entry point, returns whatever
 * commitDeletion returns.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTableDeleteCellsEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the column in a table.
 */
public final class FormatShapeTableDeleteColumnAction extends FormatShapeTableDeleteCellsAction {

    public FormatShapeTableDeleteColumnAction(ShowEditorActivity activity, int n) {
        super(activity, R.id.show_action_format_shape_table_delete_column);
    }

    protected final boolean commitDeletion() {
        ShowActivity activity = getActivity();
        
        IShape activeShape = activity.getActiveShape();
        if (activeShape instanceof ShowTableShape) {
            ShapeBoundsTracker tracker = (ShapeBoundsTracker)activity.getActiveSlideView().getTracker();
            TableCellTracker cellTracker = ((TableCellTracker)tracker.getExtraData());
            CellInfo info = cellTracker.getSelectedCellInfo();
            ShowTableShape tableShape = (ShowTableShape)activeShape;
            int cols = tableShape.getTableGrid().getGridColumnList().size();
            // With no selected cell, or with only one column in the grid, the table is left
            // unchanged, so this action never deletes a table's last column.
            if(info ==null||cols==1){
                return true;
            }else{
                ShowUndoSupport undoSupport = ((ShowEditorActivity)activity).getUndoSupport();
                undoSupport.drawingUndoManager.beginEdit();
                
                int row = info.getRowIndex();
                int col = info.getColIndex();
                // When the deleted column is the rightmost one, the selection moves one column
                // left, because index col no longer exists afterwards. For example, with 4 columns
                // and col 3 selected, y is 2. Otherwise the column that slides into index col is
                // selected.
                boolean isLastCol = Integer.valueOf(cols).intValue() - 1 == col;
                int y = isLastCol ? col - 1 : col;
                
                // The range is half-open: start is the selected column and end is one past it, so
                // a single column is passed to removeColumn.
                int columnStartIndex= info.getColIndex();
                int columnEndIndex= info.getColIndex()+1;
                
                // Text bodies are gathered before removal, one per row from top to bottom, so the
                // undo edit can hand the column's text back.
                ArrayList<TextBody> textbodyList = new ArrayList<TextBody>();
                TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
                for(int i = 0 ;i< tableRowList.size();i++){
                    TableCell cell = tableRowList.get(i).getTableCellList().get(columnStartIndex);
                    textbodyList.add(cell.getTextBody());
                }
                
                // An index error during removal is printed and not rethrown, so the tracker
                // refresh, the selection change and the undo steps below still run.
                try{
                removeColumn(tableShape,columnStartIndex,columnEndIndex);
                }catch(IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                // The tracker and a new ShowTableBounds are built from the table after removal, so
                // the cell at (row, y) is measured on the reduced grid.
                tracker.updateTracker(tableShape);
                ShowTableBounds cellBounds= new ShowTableBounds(activity, tableShape);
                cellTracker.changeNewCellInfoToCellTracker(cellBounds.getSelectedCellInfo(row,y,0,cellBounds.getSelectedCellBounds(row,y)));

                // The drawing edit opened by beginEdit is closed before the
                // ShowTableDeleteCellsEdit is posted to the same manager. That edit carries the
                // direction, the index range and the saved text.
                undoSupport.drawingUndoManager.endEdit();
                undoSupport.drawingUndoManager.postEdit();
                
                //add undoable edit.
                ShowTableDeleteCellsEdit edit =
                        new ShowTableDeleteCellsEdit((ShowEditorActivity)activity, tableShape, AddDirection.Left, columnStartIndex, columnEndIndex, textbodyList);
                undoSupport.drawingUndoManager.postEdit(edit);
            }
        }
        return true;
    }

    @Override
    protected boolean commit(List selection, Object value, Extras extra) {
        return commitDeletion();
    }

    @Override
    protected Object selectionToData(Object selection) {
        return null;
    }
    
    @Override
    protected void showContent(Context context, Object dataObject) {
        onDecision((Integer) dataObject);
    }
}
