/*
 * Shows or toggles the soft keyboard for the active input target: the finder's keyword field when
 * the finder is shown, otherwise the editor root view. The first call handles a new document
 * specially and resets input state; later calls only toggle.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.EditorContainer;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class ShowSoftInput extends WriteEditModeAction {
    /**
     * Starts true in the constructor and is cleared after the first call through doIt.
     */
    private boolean mIsFirstCall;

    public ShowSoftInput(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_show_soft_input);
        mIsFirstCall = true; 
    }

    @Override
    protected final void doIt(Extras extras) {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService("input_method");
        WriteEditorActivity activity = getActivity();
        AndroidEditorRootView rootView = activity.getRootView();
         // A disabled root view gets no keyboard change at all.
         if (rootView.isEnabled()) {
             FinderView findAndReplaceView = getActivity().getFinderView();
             View dest;
             if (findAndReplaceView == null || !findAndReplaceView.isShown()) {
                 dest = getActivity().getRootView();
             } else {
                 dest = findAndReplaceView.getKeywordView();
             }
             
             // The target is focused first, so the keyboard attaches to it.
             if (!dest.isFocused()) {
                 dest.requestFocus();
             }
             
             if (mIsFirstCall) {
                 // For a new file whose keyboard is already visible, the first call hides it;
                 // otherwise it toggles it.
                 if (activity.getDocumentContext().isNewFile() && activity.isSoftKeyboardVisible() == true) {
                     im.hideSoftInputFromWindow(dest.getWindowToken(), 0);
                 } else {
                     im.toggleSoftInputFromWindow(dest.getWindowToken(), 0, 0);
                 }
                 
                 // Input is restarted on the target, mCallResume is cleared and the size-changed
                 // flag is set to -1, once only.
                 im.restartInput(dest);
                 activity.mCallResume = false;
                 int i = -1;
                 EditorContainer.setOnSizeChangedFlag(i);
                 mIsFirstCall = false;
             } else {
                 im.toggleSoftInputFromWindow(dest.getWindowToken(), 0, 0);
             }
         }
    }
    
    @Override
    public final boolean isEnabled() {
        boolean enabled = true;
        // Disabled when the base check fails, when hardKeyboardHidden is 1 (a hardware keyboard is
        // exposed), or when the DRM write-permission flag, which defaults to true here, is false.
        return (!super.isEnabled() || getActivity().getResources().getConfiguration().hardKeyboardHidden == 1 
                || !getActivity().getDrmFlag("drm_write_permission", enabled)) ? false : enabled;
    }
}
