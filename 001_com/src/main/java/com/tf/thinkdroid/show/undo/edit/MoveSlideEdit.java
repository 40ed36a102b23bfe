/*
 * Makes moving one slide undoable by replaying the move through the document controller with the
 * recorded from and to positions. Each direction adds one to the target passed to moveSlide when
 * the slide goes toward a higher index, then shows the slide at its final position.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class MoveSlideEdit extends SUndoableEdit {
    private Slide srcSlide;
    private int fromIndex;
    private int toIndex;

    public MoveSlideEdit(ShowEditorActivity activity, Slide srcSlide, int fromIndex, int toIndex) {
        super(activity);
        this.srcSlide = srcSlide;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void die() {
        super.die();
        this.srcSlide = null;
    }

    @Override
    public final void undo() throws CannotUndoException {
        super.undo();
        // One is added when the original position is after the current one; e.g. a move from 4 to
        // 1 is undone by passing 5, while a move from 1 to 4 is undone by passing 1.
        int moveIndex = this.fromIndex > this.toIndex ? this.fromIndex + 1 : this.fromIndex;
        activity.getCore().getDocumentController().moveSlide(this.srcSlide, moveIndex);
        if (this.fromIndex != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(this.fromIndex);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        // Same rule for redo: a move from 1 to 4 passes 5, a move from 4 to 1 passes 1; the view
        // then goes to toIndex.
        int moveIndex = this.toIndex > this.fromIndex ? this.toIndex + 1 : this.toIndex;
        activity.getCore().getDocumentController().moveSlide(this.srcSlide, moveIndex);
        if (this.toIndex != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(this.toIndex);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }
}
