/*
 * Makes inserting table columns or rows undoable for the four directions Left, Right, Upper and
 * Below. The constructor records the table, the direction, the from and to indices and the
 * selected cell's row and column from the active view's table cell tracker. Undo first saves the
 * styled document of each cell in the inserted column or row into docs, then removes it through
 * the delete action and reselects a cell. Redo adds the column or row again through the insert
 * action, reselects a cell and gives the new cells' text bodies the saved documents, so text in
 * the inserted cells comes back after undo and redo.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.FormatShapeTableDeleteCellsAction;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertCellsAction;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertCellsAction.AddDirection;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.SUndoableEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.util.ArrayList;

public final class ShowTableInsertCellsEdit extends SUndoableEdit {
    /**
     * Selected cell at construction; both stay 0 when nothing is selected and are used to reselect
     * after undo or redo.
     */
    private int rowIndex = 0;
    private int colIndex = 0;
    private ShowTableShape table;
    private AddDirection direction;
    private int from;
    private int to;
    /**
     * Filled by undo, one entry per row for a column or one per cell for a row, and read by
     * position in redo, so redo relies on an undo having run first.
     */
    private ArrayList<DefaultStyledDocument> docs = new ArrayList<DefaultStyledDocument>();
    
    public ShowTableInsertCellsEdit(ShowEditorActivity activity, ShowTableShape table, AddDirection direction, int from, int to) {
        super(activity);
        this.table = table;
        this.direction = direction;
        this.from = from;
        this.to = to;
        
        // The active slide view's tracker must be a ShapeBoundsTracker whose extra data is a
        // TableCellTracker, or these casts throw ClassCastException.
        TableCellTracker tracker = (TableCellTracker)((ShapeBoundsTracker)activity.getActiveSlideView().getTracker()).getExtraData();
        CellInfo cellInfo = tracker.getSelectedCellInfo();
        if (cellInfo != null) {
            this.rowIndex = cellInfo.getRowIndex();
            this.colIndex = cellInfo.getColIndex();
        }
    }

    @Override
    public final void undo() {
        super.undo();
        TableCellTracker tracker = (TableCellTracker)((ShapeBoundsTracker)activity.getActiveSlideView().getTracker()).getExtraData();
        // For Left the inserted column is at index to, so its cells are saved from there and the
        // range from to to + 1 is removed; e.g. from 2, to 2 saves column 2 and removes 2 to 3.
        if (direction == AddDirection.Left) {
            TableElementList rowList = table.getTableRowList();
            TableRow row;
            for (int i = 0; i < rowList.size(); i++) {
                row = (TableRow) rowList.get(i);
                TableCell cell = row.getTableCellList().get(to);
                TextBody body = cell.getTextBody();
                // The document is saved before the cell is removed so redo can hand it to the
                // rebuilt cell.
                DefaultStyledDocument doc = body.getDefaultStyledDocument();
                this.docs.add(doc);
            }
            FormatShapeTableDeleteCellsAction.removeColumn(table, from, to+1);
            tracker.setCellSelect(activity, table, rowIndex, from);
        } else if (direction == AddDirection.Right) {
            TableElementList rowList = table.getTableRowList();
            TableRow row;
            for (int i = 0; i < rowList.size(); i++) {
                row = (TableRow) rowList.get(i);
                TableCell cell = row.getTableCellList().get(from + 1);
                TextBody body = cell.getTextBody();
                DefaultStyledDocument doc = body.getDefaultStyledDocument();
                this.docs.add(doc);
            }
            FormatShapeTableDeleteCellsAction.removeColumn(table, from + 1, to + 1);
            tracker.setCellSelect(activity, table, rowIndex, from);
        } else if (direction == AddDirection.Upper) {
            TableRow row = table.getTableRowList().get(from);
            for (int i = 0; i < row.getTableCellList().size(); i++) {
                TableCell cell = row.getTableCellList().get(i);
                TextBody body = cell.getTextBody();
                DefaultStyledDocument doc = body.getDefaultStyledDocument();
                this.docs.add(doc);
            }
            FormatShapeTableDeleteCellsAction.removeRow(table, from, to+1);
            tracker.setCellSelect(activity, table, from, colIndex);
        } else if (direction == AddDirection.Below) {
            TableRow row = table.getTableRowList().get(from+1);
            for (int i = 0; i < row.getTableCellList().size(); i++) {
                TableCell cell = row.getTableCellList().get(i);
                TextBody body = cell.getTextBody();
                DefaultStyledDocument doc = body.getDefaultStyledDocument();
                this.docs.add(doc);
            }
            FormatShapeTableDeleteCellsAction.removeRow(table, from+1, to+1);
            tracker.setCellSelect(activity, table, from, colIndex);
        }
    }

    @Override
    public final void redo() {
        super.redo();
        TableCellTracker tracker = (TableCellTracker)((ShapeBoundsTracker)activity.getActiveSlideView().getTracker()).getExtraData();
        if (direction == AddDirection.Left) {
            // The column is re-added and selected at to, then each row's cell at index to receives
            // the saved document for that row.
            FormatShapeTableInsertCellsAction.addColumn(table, from, to, 1);
            tracker.setCellSelect(activity, table, rowIndex, to);
            
            TableElementList rowList = table.getTableRowList();
            TableRow row;
            for (int i = 0; i < rowList.size(); i++) {
                row = (TableRow) rowList.get(i);
                TableCell cell = row.getTableCellList().get(to);
                TextBody body = cell.getTextBody();
                // docs.get(i) needs an entry for each row, which the earlier undo supplies in the
                // same row order.
                DefaultStyledDocument doc = this.docs.get(i);
                body.setDefaultStyledDocument(doc);
            }
        } else if (direction == AddDirection.Right) {
            // Right uses the same addColumn call as Left and writes the documents into column to,
            // but keeps the selection at column from.
            FormatShapeTableInsertCellsAction.addColumn(table, from, to, 1);
            tracker.setCellSelect(activity, table, rowIndex, from);
            
            TableElementList rowList = table.getTableRowList();
            TableRow row;
            for (int i = 0; i < rowList.size(); i++) {
                row = (TableRow) rowList.get(i);
                TableCell cell = row.getTableCellList().get(to);
                TextBody body = cell.getTextBody();
                DefaultStyledDocument doc = this.docs.get(i);
                body.setDefaultStyledDocument(doc);
            }
        } else if (direction == AddDirection.Upper) {
            // The row is re-added and selected at to, then its cells receive the saved documents
            // in column order.
            FormatShapeTableInsertCellsAction.addRow(table, from, to, 1);
            tracker.setCellSelect(activity, table, to, colIndex);
            TableRow row = table.getTableRowList().get(to);
            for (int i = 0; i < row.getTableCellList().size(); i++) {
                TableCell cell = row.getTableCellList().get(i);
                TextBody body = cell.getTextBody();
                DefaultStyledDocument doc = this.docs.get(i);
                body.setDefaultStyledDocument(doc);
            }
        } else if (direction == AddDirection.Below) {
            // Below fills row to in the same way as Upper but selects row from.
            FormatShapeTableInsertCellsAction.addRow(table, from, to, 1);
            tracker.setCellSelect(activity, table, from, colIndex);
            TableRow row = table.getTableRowList().get(to);
            for (int i = 0; i < row.getTableCellList().size(); i++) {
                TableCell cell = row.getTableCellList().get(i);
                TextBody body = cell.getTextBody();
                DefaultStyledDocument doc = this.docs.get(i);
                body.setDefaultStyledDocument(doc);
            }
        }
    }
    
}
