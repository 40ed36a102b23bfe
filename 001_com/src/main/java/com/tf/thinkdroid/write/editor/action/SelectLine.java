/*
 * Extends the selection to the whole displayed line that holds the current selection's mark, as
 * computed by the root view's layout.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.Range;

public final class SelectLine extends WriteEditModeAction {
    public SelectLine(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_select_line);
    }

    @Override
    protected final void doIt(Extras extras) {
        Range range = getActivity().getDocument().getSelection().current();
        if (range != null) {
            // The mark end and its bias pick the line, not the start offset; with no selection or
            // no line found, nothing changes.
            Range lineRange = getActivity().getRootView().getLine(range.mStory, range.mMark, range.mMarkBias);
            if (lineRange != null) {
                getActivity().getDocument().getSelection().addRange(lineRange, true);
            }
        }
    }
}
