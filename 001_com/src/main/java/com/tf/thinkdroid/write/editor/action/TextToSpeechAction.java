/*
 * Starts reading the document aloud: it first hides the soft keyboard, then shows the stop button
 * unless speech is already running, and then calls speak.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class TextToSpeechAction extends WriteEditorAction {
    public TextToSpeechAction(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_texttospeech);
    }
    
    @Override
    protected final void doIt(Extras extras) {

        final WriteEditorActivity activity = getActivity();
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService("input_method");
        im.hideSoftInputFromWindow(activity.getRootView().getWindowToken(), 0);
        
        // The stop button is made visible only when speech is not already running, since a running
        // session already shows it.
        if (!activity.isSpeakingUseTts()) {
            activity.setViewVisibility(R.id.write_text_to_speech_stop_button, true);
        }
        activity.speak(null, true);
    }
}
