/*
 * Draws table cell text for the editor, leaving out the one cell being typed into. A cell is
 * skipped only when all of these hold: its row and column match the selected cell held by
 * TableCellTracker, the editor is in text edit mode, and the shape being edited is this table.
 * Every other case falls through to ShowTableRenderer.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.awt.geom.Rectangle2D;

public final class EditableShowTableRenderer extends ShowTableRenderer {
    
    public EditableShowTableRenderer(Context context, ShowTableShape model) {
        super(context, model);
    }
    

    @Override
    protected final void drawNonSelectedCellText(Canvas canvas,
                                           TableCell cell,
                                           Rectangle2D cellBounds,
                                           float alpha,
                                           int rowIndex,
                                           int colIndex) {
        CellInfo editingCellInfo = null;
        // The tracker is reached through a static accessor, so its selection need not belong to
        // this table; the editing-shape check below keeps that from hiding a cell here.
        editingCellInfo = TableCellTracker.getTableCellTracker().getSelectedCellInfo();
        
        // Do not draw if the cell is being edited.
        if (editingCellInfo != null) {
            int editingRow = editingCellInfo.getRowIndex();
            int editingCol = editingCellInfo.getColIndex();
            
            if (rowIndex == editingRow && colIndex == editingCol) {
                // The context must be a ShowEditorActivity, or this cast throws.
                ShowModeHandler modeHandler = ((ShowEditorActivity) context).getModeHandler();
                if (modeHandler.isTextEditMode()) {
                    IShape editingShape = modeHandler.getEditingShape();
                    if (editingShape != null && editingShape.equals(model)) {
                        return;
                    }
                }
            }
        }
        
        // Superclass will treat normal cells.
        super.drawNonSelectedCellText(canvas, cell, cellBounds, alpha, rowIndex, colIndex);
    }
}
