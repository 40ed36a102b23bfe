/*
 * Makes the insertion of one slide undoable, mirroring the slide-deletion edit with undo and redo
 * swapped. The constructor records the slide, its target index and the cluster numbers the drawing
 * id map holds for it. Undo removes the slide and its map entries and fires a remove event; redo
 * reinserts it at the same index, maps each cluster number again and fires an insert event. Both
 * then move the view to a neighbouring or the affected slide.
 */
package com.tf.thinkdroid.show.undo.edit;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class InsertSlideEdit extends SUndoableEdit {
    private Slide slide;
    private int insertIndex;
    private int[] clusterNumbers;

    public InsertSlideEdit(ShowEditorActivity activity, Slide slide, int insertIndex) {
        super(activity);
        this.slide = slide;
        this.insertIndex = insertIndex;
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
        // Count taken before removal: if the inserted slide was last (e.g. count 4, insertIndex 3)
        // the view steps back to index 2, otherwise it stays at insertIndex, which now holds the
        // following slide.
        int slideCount = getShowDocument().getSlideCount();
        getShowDocument().removeSlide(slide);
        getShowDocument().getDrawingIDMap().remove(slide);
        // 2: slide removed
        activity.getCore().getDocumentController().fireDocumentChangeEvent(this, 2, insertIndex, slide);
        int newIndex = slideCount - 1 <= insertIndex ? insertIndex - 1 : insertIndex;
        if (newIndex != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(newIndex);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        getShowDocument().insertSlide(slide, insertIndex);
        // Restores every cluster number for the slide, since undo removed the slide's entries from
        // the drawing id map.
        int size = clusterNumbers.length;
        for (int i = 0; i < size; i++) {
            getShowDocument().getDrawingIDMap().put(clusterNumbers[i], slide);
        }
        // 1: slide inserted
        activity.getCore().getDocumentController().fireDocumentChangeEvent(this, 1, insertIndex, slide);
        // Shows the reinserted slide; if it is already the active index, only the active shape id
        // is reset to -1.
        if (insertIndex != activity.getCore().activeSlideIndex) {
            activity.getCore().gotoSlide(insertIndex);
        } else {
            activity.getCore().setActiveShapeId(-1L, true);
        }
    }
}
