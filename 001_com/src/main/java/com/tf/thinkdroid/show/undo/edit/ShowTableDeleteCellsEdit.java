/*
 * Makes deleting a range of table columns (Left) or rows (Upper) undoable. The constructor records
 * the table, the direction, the from and to indices and a list of text bodies, and takes the
 * selected cell's row and column from the active view's table cell tracker. Undo adds a column or
 * row back through the insert action and fills it with the saved text bodies; redo removes the
 * range again through the delete action. Both finish by selecting a cell in the tracker.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.FormatShapeTableDeleteCellsAction;
import com.tf.thinkdroid.show.action.FormatShapeTableDeleteCellsAction.AddDirection;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertCellsAction;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.undo.SUndoableEdit;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.util.ArrayList;

public final class ShowTableDeleteCellsEdit extends SUndoableEdit {
    /**
     * Selected cell at construction; both stay 0 when the tracker has no selection and are reused
     * to reselect after undo or redo.
     */
    private int rowIndex = 0;
    private int colIndex = 0;
    private ShowTableShape table;
    private AddDirection direction;
    private int from;
    private int to;
    private ArrayList<TextBody> textBodys;

    public ShowTableDeleteCellsEdit(ShowEditorActivity activity, ShowTableShape table, AddDirection direction, int from, int to, ArrayList<TextBody> textBodys) {
        super(activity);
        this.table = table;
        this.direction = direction;
        this.from = from;
        this.to = to;
        this.textBodys = textBodys;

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
        TableElementList rowList = table.getTableRowList();
        if (direction == AddDirection.Left) {
            int index = 0;
            // When from is at or past the current column count the deleted columns were at the
            // end, so the column is added using from - 1 and filled at to - 1; e.g. after deleting
            // the last of 4 columns (from 3, to 4) it is added with 2 and 3 and filled at 3.
            // Otherwise it is filled at from.
            if (from >= table.getTableGrid().getGridColumnList().size()) {
                FormatShapeTableInsertCellsAction.addColumn(table, from - 1, to - 1, 1);
                index = to - 1;
            } else {
                FormatShapeTableInsertCellsAction.addColumn(table, from, to - 1, 1);
                index = from;
            }
            // Text bodies are taken in row order, one per row, so the saved list needs an entry
            // for every row.
            for (int i = 0; i < rowList.size(); i++) {
                TableRow row = (TableRow) rowList.get(i);
                TableCell cell = row.getTableCellList().get(index);
                cell.setTextBody(textBodys.get(i));
            }
            tracker.setCellSelect(activity, table, rowIndex, from);
        } else if (direction == AddDirection.Upper) {
            TableRow row;
            // Same end-of-table check for rows, using the row count.
            if (from >= table.getRowSize().intValue()) {
                FormatShapeTableInsertCellsAction.addRow(table, from - 1, to - 1, 1);
                row = (TableRow) rowList.get(to - 1);
            } else {
                FormatShapeTableInsertCellsAction.addRow(table, from, to - 1, 1);
                row = (TableRow) rowList.get(from);
            }
            TableElementList cellList = row.getTableCellList();
            // Saved text bodies fill the restored row's cells left to right, one per cell.
            for (int i = 0; i < cellList.size(); i++) {
                TableCell cell = (TableCell) cellList.get(i);
                cell.setTextBody(textBodys.get(i));
            }
            tracker.setCellSelect(activity, table, from, colIndex);
        }
    }

    @Override
    public final void redo() {
        super.redo();
        TableCellTracker tracker = (TableCellTracker)((ShapeBoundsTracker)activity.getActiveSlideView().getTracker()).getExtraData();
        // After removal the cell before the range is selected: from - 1, or 0 when from is 1 or
        // less; e.g. from 3 selects index 2, from 1 selects 0.
        int index = 0;
        if (from - 1 > 0) {
            index = from - 1;
        }
        if (direction == AddDirection.Left) {
            FormatShapeTableDeleteCellsAction.removeColumn(table, from, to);
            tracker.setCellSelect(activity, table, rowIndex, index);
        } else if (direction == AddDirection.Upper) {
            FormatShapeTableDeleteCellsAction.removeRow(table, from, to);
            tracker.setCellSelect(activity, table, index, colIndex);
        }
    }
}
