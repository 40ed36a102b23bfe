/*
 * Adapts the shared drawing undo manager to the show editor. The active slide is the container
 * being edited, finished edits go to the editor's ShowUndoSupport, and selection changes are
 * recorded as ShowSelectEdit entries.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;

import javax.swing.undo.UndoableEdit;

public final class ShowDrawingUndoManager extends DrawingUndoManager {

    private ShowEditorActivity activity = null;

    public ShowDrawingUndoManager(ShowEditorActivity activity) {
        this.activity = activity;
    }

    protected final void addSelectEdit() {
        Slide slide = activity.getActiveSlide();
        ShapeRange endSelection = slide.getShapeList().rangeSelected();
        // Pairs the selection saved when the compound began with the slide's current selection,
        // and adds the pair to that compound.
        ShowSelectEdit selectEdit = new ShowSelectEdit(activity, slide, this.beginSelection,
                endSelection);
        this.compoundEdit.addEdit(selectEdit);

    }

    public final IDrawingContainer getActiveContainerDocument() {
        return this.activity.getActiveSlide();
    }

    public final void postEdit(UndoableEdit undoableedit) {
        activity.getUndoSupport().postEdit(undoableedit);
    }
}
