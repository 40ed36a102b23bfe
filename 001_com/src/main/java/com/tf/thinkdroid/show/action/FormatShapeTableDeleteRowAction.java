/*
 * Deletes the table row that holds the selected cell and records the deletion for undo.
 * commitDeletion reads the selection from the slide's cell tracker and saves the text bodies of
 * that row's cells. It then removes the row through the inherited removeRow, rebuilds the cell
 * bounds and moves the selection to a row that still exists. commit returns whatever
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
 * Removes the row in a table.
 */
public final class FormatShapeTableDeleteRowAction extends FormatShapeTableDeleteCellsAction {

    public FormatShapeTableDeleteRowAction(ShowEditorActivity activity, int n) {
        super(activity, R.id.show_action_format_shape_table_delete_row);
    }

    protected final boolean commitDeletion() {
        ShowActivity activity = getActivity();
        
        IShape activeShape = activity.getActiveShape();
        if (activeShape instanceof ShowTableShape) {
            ShapeBoundsTracker tracker = (ShapeBoundsTracker)activity.getActiveSlideView().getTracker();
            TableCellTracker cellTracker = ((TableCellTracker)tracker.getExtraData());
            CellInfo info = cellTracker.getSelectedCellInfo();
            ShowTableShape tableShape = (ShowTableShape)activeShape;
            Integer rows = tableShape.getRowSize();
            // No selected cell, or a one-row table, leaves the table unchanged. rows is an Integer
            // and is unboxed for these comparisons.
            if(info ==null||rows == 1){
                return true;
            }else{
                ShowUndoSupport undoSupport = ((ShowEditorActivity)activity).getUndoSupport();
                undoSupport.drawingUndoManager.beginEdit();
                int row = info.getRowIndex();
                int col = info.getColIndex();
                boolean isLastRow = rows - 1 == row;
                // rowStartIndex to rowEndIndex is a half-open range that covers only the selected
                // row.
                int rowStartIndex= info.getRowIndex();
                int rowEndIndex= info.getRowIndex()+1;
                // When the deleted row is the bottom one, the selection goes up a row. For
                // example, with 5 rows and row 4 selected, x is 3. Otherwise the row below moves
                // into the same index and is selected, and the column stays the same.
                int x = isLastRow ? row - 1 : row;
                // The row's text bodies are saved in column order before removal so the undo edit
                // can return them.
                ArrayList<TextBody> textbodyList = new ArrayList<TextBody>();
                TableRow selectedRow = tableShape.getTableRowList().get(rowStartIndex);
                TableElementList<TableCell> cellList = selectedRow.getTableCellList();
                for(int i = 0 ;i< cellList.size();i++){
                    TableCell cell = cellList.get(i);
                    textbodyList.add(cell.getTextBody());
                }
                
                // An index error is printed and not rethrown, and the refresh and undo steps still
                // run.
                try{
                removeRow(tableShape,rowStartIndex,rowEndIndex);
                }catch(IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                // Bounds are recomputed from the table after removal, so (x, col) refers to the
                // reduced grid.
                tracker.updateTracker(tableShape);
                ShowTableBounds cellBounds= new ShowTableBounds(activity, tableShape);
                cellTracker.changeNewCellInfoToCellTracker(cellBounds.getSelectedCellInfo(x,col,0,cellBounds.getSelectedCellBounds(x,col)));
                // The drawing manager's edit is closed and posted first. The
                // ShowTableDeleteCellsEdit, with direction Upper, the row range and the saved
                // text, is posted to it afterwards.
                undoSupport.drawingUndoManager.endEdit();
                undoSupport.drawingUndoManager.postEdit();
                
                //add undoable edit.
                ShowTableDeleteCellsEdit edit =
                        new ShowTableDeleteCellsEdit((ShowEditorActivity)activity, tableShape, AddDirection.Upper, rowStartIndex, rowEndIndex, textbodyList);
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
