/*
 * Records one change to a slide's background so it can be reversed and replayed, keeping the
 * before and after states as pairs of a use-master flag and a background shape. Undo and redo each
 * call the base class first, then hand one pair to a shared helper that updates the slide and
 * moves the editor's view to it.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class BackgroundEdit extends SUndoableEdit {
    /**
     * Position of the slide in the show document; the slide is looked up again by this index on
     * every undo or redo, so the slide order must match the one at recording time.
     */
    private int slideIndex;
    private boolean oldUseMasterBackground;
    private IShape oldBackgroundShape;
    private boolean newUseMasterBackground;
    private IShape newBackgroundShape;

    public BackgroundEdit(ShowEditorActivity activity, int slideIndex, boolean oldUseMasterBackground, IShape oldBackgroundShape, boolean newUseMasterBackground, IShape newBackgroundShape) {
        super(activity);
        this.slideIndex = slideIndex;
        this.oldUseMasterBackground = oldUseMasterBackground;
        this.oldBackgroundShape = oldBackgroundShape;
        this.newUseMasterBackground = newUseMasterBackground;
        this.newBackgroundShape = newBackgroundShape;
    }

    /**
     * Drops both shape references after the base cleanup so a discarded edit no longer holds the
     * background shapes.
     */
    @Override
    public final void die() {
        super.die();
        this.oldBackgroundShape = null;
        this.newBackgroundShape = null;
    }

    @Override
    public final void undo() throws CannotUndoException {
        super.undo();
        changeBackgroundShape(oldUseMasterBackground, oldBackgroundShape);
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        changeBackgroundShape(newUseMasterBackground, newBackgroundShape);
    }

    /**
     * Sets the flag first, then reads it back from the slide; the given shape is stored only when
     * the slide reports it is not using the master background, so a shape passed with a true flag
     * is ignored.
     */
    private void changeBackgroundShape(boolean useMasterBackground, IShape background) {
        Slide slide = getShowDocument().getSlide(slideIndex);
        slide.setUseMasterBackground(useMasterBackground);
        if (!slide.useMasterBackground()) {
            slide.setBackground(background);
        }
        // If the edited slide is not the active one the editor jumps to it; otherwise the view
        // stays and the active shape id is reset to -1.
        if (slideIndex != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(slideIndex);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }
}
