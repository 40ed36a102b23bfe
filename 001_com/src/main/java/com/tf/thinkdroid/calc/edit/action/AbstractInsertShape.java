/*
 * Base for actions that add a picture at the active cell. getCurrentPosition turns the selection's
 * active cell into a view point. insertShape converts view bounds to sheet model bounds and
 * inserts the picture as one drawing undo edit. It then refreshes the undo and redo controls.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.seltatec.io.RoBinary;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * @hide
 */
public abstract class AbstractInsertShape extends AbstractShapeAction {
    
    /**
     * Scratch rectangle that every insertShape call reuses.
     */
    private Rectangle bounds = new Rectangle();
    
    public AbstractInsertShape(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    /**
     * Any exception while locating the active cell yields the origin point (0,0).
     */
    protected final Point getCurrentPosition() {
        Point point;
        
        try {
            EditorBookView bookView = getActivity().getEditorBookView();
            CVSelection sel = bookView.getCurrentSheet().getSelection();
            
            point = bookView.getLocationOnView(sel.getActiveRow(), sel.getActiveCol(), null);
        } catch (Exception ex) {
            point = new Point();
        }
        
        return point;
    }

    /**
     * Returns null without touching the undo manager when binary is null. Otherwise the inserted
     * shape is left selected, and its insertion and selection share one undo edit.
     */
    public final IShape insertShape(RoBinary binary, int x, int y, int width, int height, IDrawingContainer root) {
        if (binary == null) {
            return null;
        }
        
        EditorBookView bookView = getActivity().getEditorBookView();
        bounds.setBounds(x, y, width, height);
        CVShapeBounds shapeBounds = bookView.viewToModel(bounds);
        
        DrawingUndoManager undoManager = getActivity().getDrawingUndoManager();
        undoManager.beginEdit();
        IShape shape = InsertionUtils.insertPicture(root, binary, shapeBounds);
        shape.setSelected(true);
        undoManager.endEdit();
        undoManager.postEdit();
        
        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
        return shape;
    }
    
    /**
     * Mutates shapeBounds. Its size is scaled by the zoom, so width 100 at zoom 1.5 becomes 150.
     * Its origin is then replaced by the active cell position before conversion to model bounds.
     */
    protected final CVShapeBounds makeCVShapeBounds(Rectangle shapeBounds, EditorBookView bookView) {
        float zoomFactor = bookView.getZoomFactor();
        if (zoomFactor != 1) {
            shapeBounds.width *= zoomFactor;
            shapeBounds.height *= zoomFactor;
        }

        Point pos = getCurrentPosition();
        shapeBounds.x = pos.x;
        shapeBounds.y = pos.y;

        return bookView.viewToModel(shapeBounds);
    }
}
