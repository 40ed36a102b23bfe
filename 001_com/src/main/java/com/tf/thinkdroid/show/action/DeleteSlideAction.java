package com.tf.thinkdroid.show.action;

import android.util.Log;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.DeleteSlideEdit;

/**
 * The action to delete the active slide.
 */
public final class DeleteSlideAction extends ShowAction {

    /**
     * Constructs a DeleteSlideAction instance.
     * 
     * @param activity
     *            the main activity.
     */
    public DeleteSlideAction(ShowActivity activity, int type) {
        super(activity, R.id.show_action_delete_slide);
    }

    @Override
    protected boolean perform(Extras extras) {
        // Get the slide index to delete from the 'arguments' below;
        // if no 'arguments' exist, use the current one.
        //

        int slideIndexToDelete = (extras != null)
            ? ((extras.get("index") instanceof Integer)
                    ? (Integer) extras.get("index")
                    : -1)
            : -1;

        // Reset the edit mode(if the edit mode is active)
        // so as to make sure all temporary item are removed
        //
        if (getActivity() instanceof ShowEditorActivity) {
            ShowEditorActivity show = (ShowEditorActivity) getActivity();
            ShowModeHandler modeHandler = show.getModeHandler();
            if (modeHandler.isEditMode()) {
                // Clears any temporary edit items before the slide goes away.
                modeHandler.resetEditMode();
            }
        }

        ShowActivity activity = getActivity();

        Show core = activity.getCore();
        AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
        ShowDoc showDoc = asyncShowDoc.doc;
        int slideCount = asyncShowDoc.getTotalSlideCount();

        // If the invalid page information was sent, replaces it by the current page.
        if (slideIndexToDelete < 0 || slideIndexToDelete > slideCount - 1) {
            slideIndexToDelete = core.activeSlideIndex;
        }

        // Still fails when there are no slides or the active index is invalid.
        if (slideIndexToDelete >= 0 && slideIndexToDelete < slideCount) {
            // delete the slide
            Slide slide = showDoc.getSlide(slideIndexToDelete);

            // begin undo work.
            ShowUndoSupport undoSupport = null;
            if (activity instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity) activity).getUndoSupport();
                undoSupport.beginUpdate();
                // The undo edit is posted before removal so it can refer to the slide.
                undoSupport.postEdit(new DeleteSlideEdit((ShowEditorActivity) activity, slide));
            }

            // actual delete work.
            showDoc.removeSlide(slide);
            // The slide's drawing id entry is dropped together with the slide.
            showDoc.getDrawingIDMap().remove(slide);

            // notify deleting the slide to document model change listeners.
            activity.getCore()
                .getDocumentController()
                .fireDocumentChangeEvent(this, 2, slideIndexToDelete, slide);
            
            // display the previous slide of the deleted slide.
            slideIndexToDelete = (slideIndexToDelete >= slideCount - 1) ? slideIndexToDelete - 1 : slideIndexToDelete;
            if (slideIndexToDelete != core.activeSlideIndex) {
                core.gotoSlide(slideIndexToDelete, false);
            } else {
                // Same index means a different slide now, so the view is redrawn and the count
                // refreshed.
                activity.invalidateActiveSlide();
                activity.showSlideCount(slideIndexToDelete);
            }

            if (undoSupport != null) {
                undoSupport.endUpdate();
            }

        } else {
            Log.d("SeltaTec Show", "Failed to delete slide: Invalid index: " + slideIndexToDelete);
        }

        // Always returns false, even after a delete.
        return false;
    }

}
