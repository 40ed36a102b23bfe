/*
 * Applies the First_Column table style to the active table shape through TableStyleHandler and
 * records the change for undo. The change runs inside an update on the undo support that holds
 * both the drawing manager's edit and a ShowTablePropertyEdit naming the style type. When the
 * active shape is not a table, commit changes nothing and still returns true.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.ShowTablePropertyEdit;

import java.util.List;

/**
 * Applies the cell style to the table's first column or not. 
 */
public final class FormatShapeTableFirstColAction extends FormatShapeAction {

    public FormatShapeTableFirstColAction(ShowEditorActivity activity, int n) {
        super(activity, R.id.show_action_format_shape_table_firstcol);
    }

    @Override
    protected final boolean commit(List selection, Object dataObject, Extras extra) {
        final ShowActivity activity = getActivity();
        
        IShape activeShape = activity.getActiveShape();
        if (activeShape instanceof ShowTableShape) {
            ShowUndoSupport undoSupport = ((ShowEditorActivity)activity).getUndoSupport();
            // beginUpdate is closed by endUpdate only after the property edit is posted, so the
            // drawing edit and the property edit both fall inside the same update.
            undoSupport.beginUpdate();
            undoSupport.drawingUndoManager.beginEdit();
            
            ShowTableShape tableShape = (ShowTableShape) activeShape;
            // The style is applied between beginEdit and endEdit, so the drawing manager's edit
            // brackets exactly this change.
            TableStyleHandler.applyStyle(tableShape, TableStyleHandler.TableStyleType.First_Column);
                
            undoSupport.drawingUndoManager.endEdit();
            undoSupport.drawingUndoManager.postEdit();
            
            ShowTablePropertyEdit edit =
                    new ShowTablePropertyEdit((ShowEditorActivity)activity, tableShape,
                            TableStyleHandler.TableStyleType.First_Column);
            
            // Unlike the delete actions, this edit goes to undoSupport.postEdit rather than to the
            // drawing manager.
            undoSupport.postEdit(edit);
            undoSupport.endUpdate();
        }
        
        return true;
    }

    @Override
    protected Object selectionToData(Object selection) {
        return null;
    }
    
    /**
     * showContent forwards the data object, cast to Integer, to onDecision, while selectionToData
     * always supplies null.
     */
    @Override
    protected void showContent(Context context, Object dataObject) {
        onDecision((Integer) dataObject);
    }
}
