package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowNoteActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

/**
 * An action class that handles view-notes on the Show application. It shows the
 * dialog with the current slide note and possibly modifies the note.
 * 
 */
public final class ViewNoteAction extends ShowAction {

    /**
     * Constructor.
     * 
     * @param activity
     *            {@link ShowEditorActivity}
     * @param position
     *            a position.
     */
    public ViewNoteAction(ShowEditorActivity activity, int position) {
        // The position argument is not used; the action is bound only to the view-note command id.
        super(activity, R.id.show_action_view_note);
    }

    @Override
    protected final Intent getInvokingIntent() {
        // Returns null when there is no active slide, so no note screen is opened.
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        Slide slide = activity.getActiveSlide();
        Intent intent = null;
        if (slide != null) {
            CharSequence title = activity.getText(R.string.show_label_note);
            String text = slide == null? null : slide.getNotesText();
            if (text == null) {
                text = "";
            }
            // the note is editable only once the document has been loaded completely
            AsyncShowDoc content = activity.getCore().getDocumentController().getAsyncShowDoc();
            // Before loading finishes the note opens read-only (ACTION_VIEW); edits are accepted
            // only on a complete document.
            String action = content != null && content.isComplete() ? Intent.ACTION_EDIT : Intent.ACTION_VIEW;
            intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ShowNoteActivity.class);
            intent.setAction(action);
            intent.putExtra("title", title);
            // A missing note is sent as an empty string so the note screen always gets a non-null
            // "note" extra.
            intent.putExtra("note", (CharSequence) text);
        }
        return intent;
    }

    @Override
    protected final boolean performOnOK(Extras aResponse) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        Slide slide = activity.getActiveSlide();
        if (slide != null) {
            // Assumes the response carries a "note" extra; a missing extra would throw here.
            String note = getExtraIntent(aResponse).getCharSequenceExtra("note").toString();
            activity.getCore().getDocumentController().setSlideNote(this, slide, note);
        }
        // Returning false after saving the note tells the caller nothing more is pending.
        return false;
    }
}
