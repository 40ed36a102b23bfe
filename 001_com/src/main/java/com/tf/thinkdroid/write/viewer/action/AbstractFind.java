/*
 * Base for the find actions: after a search or a move between matches it builds a status message
 * from the document selection and hands it to the finder view, which also hides its progress
 * indicator. Subclasses call done, which may come from a worker thread, so the view update is
 * posted to the activity handler when not already on the UI thread.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public abstract class AbstractFind extends WriteAction {
    public AbstractFind(WriteActivity activity, int actionId) {
        super(activity, actionId);
    }

    /**
     * Formats msg_matches with the one-based focus index and the range count, for example focus 2
     * among 5 ranges gives 3 and 5; with no selection, the no-match text appears only for a
     * non-empty keyword, otherwise an empty message is shown.
     */
    private void _done(CharSequence keyword) {
        WriteActivity activity = getActivity();
        String message = "";
        if (activity.getDocument().getSelection().hasSelection()) { // found something
            message = String.format(
                    activity.getString(R.string.msg_matches), activity.getDocument()
                            .getSelection().getFocus() + 1,
                    activity.getDocument().getSelection().size());
        } else { // not found
            if (keyword != null && keyword.length() != 0) {
                message = activity.getString(
                        R.string.msg_no_matches);
            }
        }
        activity.getFinderView().showMessageAndHideProgress(message);
    }
    
    /**
     * FindThread calls this off the UI thread, so the keyword is captured final for the posted
     * Runnable.
     */
    protected final void done(final CharSequence keyword) {
        if (getActivity().isUiThread()) {
            _done(keyword);
        } else {
            getActivity().getHandler().post(new Runnable() {
                public final void run() {
                    _done(keyword);
                }
            });
        }
    }
}
