/*
 * Makes the deletion of one slide undoable: the constructor captures the slide, its position and
 * its cluster numbers from the drawing id map. Undo puts the slide back at that position, maps
 * each cluster number to it again and fires an insert event; redo removes it from the document and
 * the map and fires a remove event. Both end by moving the view to a fitting slide.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class DeleteSlideEdit extends SUndoableEdit {
    private int index;
    private Slide slide;
    private int[] clusterNumbers;

    /**
     * Must run while the slide is still in the document, since its index and cluster numbers are
     * read from the document here.
     */
    public DeleteSlideEdit(ShowEditorActivity activity, Slide slide) {
        super(activity);
        this.slide = slide;
        this.index = getShowDocument().getSlide(slide);
        this.clusterNumbers = getShowDocument().getDrawingIDMap().getClusterNumbers(slide);
    }

    @Override
    public final void die() {
        super.die();
        this.slide = null;
    }

    @Override
    public final void undo() throws CannotUndoException {
        super.undo();
        getShowDocument().insertSlide(slide, index);
        // Each cluster number recorded at construction is mapped back to the restored slide,
        // because redo calls remove for the slide on the map.
        int size = clusterNumbers.length;
        for (int i = 0; i < size; i++) {
            getShowDocument().getDrawingIDMap().put(clusterNumbers[i], slide);
        }
        // 1: slide inserted
        activity.getCore().getDocumentController().fireDocumentChangeEvent(this, 1, index, slide);
        if (index != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(index);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        // The count is read before removal so the index step below can tell whether the deleted
        // slide was the last one.
        int slideCount = getShowDocument().getSlideCount();
        getShowDocument().removeSlide(slide);
        getShowDocument().getDrawingIDMap().remove(slide);
        // 2: slide removed
        activity.getCore().getDocumentController().fireDocumentChangeEvent(this, 2, index, slide);
        // If the deleted slide was last, the view moves to the one before it; e.g. with 5 slides
        // and index 4, 4 <= 4 gives 3, while index 2 stays 2, which now holds the following slide.
        int newIndex = slideCount - 1 <= index ? index - 1 : index;
        if (newIndex != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(newIndex);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }
}
