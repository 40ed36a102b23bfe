/*
 * Moves the focus to the previous match held in the document selection, under the selection lock,
 * then refreshes the finder message with the new position. The finder view's previous button
 * reaches it through onPrevious, which passes no extras; done(null) adds no no-match text when
 * nothing is selected.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Selection;

public final class FindPrevious extends AbstractFind implements FinderView.OnPreviousListener {
    public FindPrevious(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_find_previous);
    }

    @Override
    protected final void doIt(Extras extras) {
        Selection selection = getActivity().getDocument().getSelection();
        try {
            selection.lock();
            selection.focusPrevious();
            done(null);
        } finally {
            selection.unlock();
        }
    }
    
    public final void onPrevious() {
        action(null);
    }
}
