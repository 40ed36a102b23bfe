package com.tf.write.model.undo;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.write.model.Document;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * UndoManager for drawings.
 */
public class WriteDrawingUndoManager extends DrawingUndoManager {
    /**
     * Buffer which stores UndoableEdit
     */
    private Vector<UndoableEdit> drawingUndoableEditV = new Vector<UndoableEdit>();
    
    /**
     * The index of next edit 
     */
    private int indexOfNextAdd = 0;
    
    /**
     * The current document
     */
    protected Document doc;

    /**
     * Constructs UndoManager.
     * 
     * @param doc  The document which is the target of the undo.
     */
    public WriteDrawingUndoManager(Document doc) {
        this.doc = doc;
    }

    /**
     * Returns an active container document for undo of shapes.
     * 
     * @return the active container document for undo of shapes
     */
    public IDrawingContainer getActiveContainerDocument() {
        return doc.getDrawingGroupContainer().getDrawingContainer(0);
    }

    /**
     * Only resets level. Shape changes are recorded through createShapeListEdit.
     */
    public final void postEdit() {
        level = 0;
    }

    /**
     * Does nothing.
     */
    public final void postEdit(UndoableEdit undoableEdit) {
    }
    
    /**
     * Drawing changes are recorded as WriteShapeListEdit instead of the parent's edit type.
     */
    protected final UndoableEdit createShapeListEdit(ShapeListChangeEvent event) {
        return new WriteShapeListEdit(event);
    }
    
    /**
     * Clears the buffered drawing edits.
     */
    public final void clearDrawingUndoableEditV() {
        drawingUndoableEditV.clear();
    }

    /**
     * Returns true if some reverse operations (undo) can be performed.
     */
    public final synchronized boolean canUndo() {
        // Looks back from the cursor for the nearest significant edit and reports whether that one
        // can be undone.
        int i = indexOfNextAdd;
        while (i > 0) {
            UndoableEdit edit = drawingUndoableEditV.elementAt(--i);

            if (edit.isSignificant()) {
                return edit.canUndo();
            }
        }
        return false;
    }
    
    /**
     * Mirrors UndoManager.editToBeRedone. If nothing significant lies ahead, an insignificant last
     * element after the cursor decides the result.
     */
    public final synchronized boolean canRedo() {
        int count = drawingUndoableEditV.size();
        int i = indexOfNextAdd;
        while (i < count) {
            UndoableEdit edit = drawingUndoableEditV.elementAt(i++);

            if (edit.isSignificant()) {
                return edit.canRedo();
            }
        }
        if (drawingUndoableEditV.isEmpty() || drawingUndoableEditV.lastElement() == null ||
            drawingUndoableEditV.lastElement().isSignificant() || indexOfNextAdd >= drawingUndoableEditV.size()) {
            return false;
        }
        return drawingUndoableEditV.lastElement().canRedo();
    }

    /**
     * UndoableEdit: Mark the shape list changes to undo information. 
     */
    protected final class WriteShapeListEdit extends AbstractUndoableEdit {
        /**
         * ShapeListChangeEvent
         */
        private ShapeListChangeEvent e;
        
        /**
         * Current IShape
         */
        private IShape current;
        
        /**
         * Constructs WriteShapeListEdit
         * 
         * @param e  The ShapeListChangeEvent
         */
        public WriteShapeListEdit(ShapeListChangeEvent e) {
            this.e = e;
        }
        
        /**
         * undo shape list change
         */
        public final void undo() {
            // super.undo() checks the done state and throws before the shape list is touched.
            super.undo();
            switch(e.getType()) {
                // Type 0: the old shape is removed, and kept in current so redo can put it back at
                // the event's index.
                case 0:
                    IShapeList shapeList = e.getShapeList();
                    current = e.getOldShape();
                    shapeList.remove(current);
                    break;
                    
                // Type 1: the old shape is reinserted at its index; redo removes that index again.
                case 1:
                    e.getShapeList().add(e.getIndex(), e.getOldShape());
                    break;

                // Type 2: the replacing shape is kept in current before the old shape is restored,
                // and redo sets it back.
                case 2:                    
                    shapeList = e.getShapeList();
                    current = shapeList.get(e.getIndex());
                    shapeList.set(e.getIndex(), e.getOldShape());
                    break;

                default:
                    break;
            }
        }
        
        /**
         * redo shape list change
         */
        public final void redo() {
            super.redo();
            switch(e.getType()) {
                case 0: 
                    e.getShapeList().add(e.getIndex(), current);
                    break;
                    
                case 1:
                    e.getShapeList().remove(e.getIndex());
                    break;
                    
                case 2:
                    e.getShapeList().set(e.getIndex(), current);
                    break;

                default:
                    break;
            }
        }
    }
}
