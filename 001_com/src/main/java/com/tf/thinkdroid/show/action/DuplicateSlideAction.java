/*
 * Inserts a clone of the active slide right after it, inside one undo update that records an
 * InsertSlideEdit. It then fires a document change event for the new index and moves to the new
 * slide unless it is already active.
 */
package com.tf.thinkdroid.show.action;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.InsertSlideEdit;

/**
 * An action which duplicates the active {@link Slide slide} in Show.
 * 
 */
public final class DuplicateSlideAction extends ShowAction {

    /**
     * Creates a new instance.
     * @param activity
     * @param id
     */
    public DuplicateSlideAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_duplicate_slide);
    }

    @Override
    protected boolean perform(Extras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        
        final Show core = activity.getCore();
        AsyncShowDoc asyncDoc = core.getDocumentController().getAsyncShowDoc();
        ShowDoc showDoc = asyncDoc.doc;
        Slide sourceSlide = core.getActiveSlide();
        int slideIndex = core.activeSlideIndex;
        // Example: with slide 2 active, the clone goes to index 3 and later slides move down one.
        int destIndex = slideIndex + 1;
        
        ShowUndoSupport undoSupport = activity.getUndoSupport();
        undoSupport.beginUpdate();
        
        Slide duplicated = sourceSlide.getClone();
        duplicated.setSlideId(0);
        duplicated.updateIDs();
        // Done on the clone before insertSlide, so its text is registered with the undo support
        // before it enters the document.
        activity.getUndoSupport().addTextUndoableListener(duplicated);

        showDoc.insertSlide(duplicated, destIndex);
        
        // Posted between beginUpdate and endUpdate so the insertion forms one undo step.
        undoSupport.postEdit(new InsertSlideEdit(activity, duplicated, destIndex));
        undoSupport.endUpdate();
        
        // destIndex is the active index plus one, so this fails only if activeSlideIndex is below
        // -1.
        if (destIndex >= 0) {
            ShowEditorActivity edit = (ShowEditorActivity) getActivity();
            Show showCore = edit.getCore();
            AsyncShowDoc showAsyncDoc = showCore.getDocumentController().getAsyncShowDoc();
            Slide slide = showAsyncDoc.getSlide(destIndex);
            // The event carries the slide read back from the document at destIndex.
            edit.getCore().getDocumentController().fireDocumentChangeEvent(this, 1, destIndex, slide);

            if (destIndex != showCore.activeSlideIndex) {
                showCore.gotoSlide(destIndex, false);
            }
        }
        
        // Returns false even after a successful duplicate.
        return false;
    }
}
