/*
 * Undoable selection change on one slide: undo restores the starting selection and redo the ending
 * one, first going to that slide if another is active.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;

final class ShowSelectEdit extends SUndoableEdit {

    public ShowSelectEdit(ShowEditorActivity activity, Slide slide, ShapeRange beginSelection,
            ShapeRange endSelection) {
        super(activity);
        this.slide = slide;
        this.beginSelection = beginSelection;
        this.endSelection = endSelection;
    }

    private void select(ShapeRange shapeRange) {
        if (this.activity.getActiveSlide() != slide) {
            activity.getCore().gotoSlide(slide.getDocument().getSlide(slide));
        }
        // Only the first shape of a range is made active; an empty or null range clears the
        // selection by passing -1.
        if (shapeRange == null || shapeRange.size() <= 0) {
            activity.getCore().setActiveShapeId(-1L, true);
        } else {
            activity.getCore().setActiveShapeId(shapeRange.get(0).getShapeID(), true);
        }
    }

    public final void redo() {
        super.redo();
        select(endSelection);
    }

    private Slide slide;

    private ShapeRange beginSelection;

    private ShapeRange endSelection;

    public final void undo() {
        super.undo();
        select(beginSelection);
    }
}
