/*
 * Groups consecutive text edits into one undo step and, after undoing or redoing the whole group,
 * reselects the edited shape. The top-level shape containing the text is selected, so text inside
 * a group selects the group. The slide is changed first when another one is active, and a null
 * shape clears the selection instead.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.drawing.IShape;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShowUtil;
import com.tf.thinkdroid.show.Show;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;

public final class ShowTextCompoundEdit extends CompoundEdit {

    private IShape shapeObject = null;

    private Show core = null;

    public ShowTextCompoundEdit(Show core, IShape shapeObject) {
        this.core = core;
        this.shapeObject = shapeObject;
    }

    private void resetSelection() {
        if (this.shapeObject != null) {
            Slide slide = ShowUtil.getSlide(shapeObject);
            if (core.getActiveSlide() != slide) {
                core.gotoSlide(slide.getDocument().getSlide(slide));
            }
            core.setActiveShapeId(DrawingUtil.getTopLevelShape(shapeObject).getShapeID(), true);
        } else {
            core.setActiveShapeId(-1L, true);
        }
    }

    public final void redo() throws CannotRedoException {
        super.redo();
        this.resetSelection();
    }

    public final void undo() throws CannotUndoException {
        super.undo();
        this.resetSelection();
    }
}
