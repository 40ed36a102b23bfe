/*
 * Selects the paragraph that holds the start of the current selection, or the first paragraph of
 * the main story when nothing is selected.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;

public final class SelectParagraph extends WriteEditModeAction {
    public SelectParagraph(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_select_paragraph);
    }

    @Override
    protected final void doIt(Extras extras) {
        int start = 0;
        int story = getActivity().getDocument().getMainStory();
        Range range = getActivity().getDocument().getSelection().current();
        if (range != null) {
            start = range.getStartOffset();
            story = range.mStory;
        }

        // From the leaf element at the start offset it walks up to the nearest w_p ancestor, the
        // paragraph element whose offsets bound the new selection.
        Story.Element root = getActivity().getDocument().getStory(story).getLeafElement(start).getParentElementByTag(XML.Tag.w_p);
        // A forward start bias and a backward end bias keep the selection inside the paragraph's
        // own bounds.
        Range adjustedRange = new Range(story, root.getStartOffset(), Position.Bias.Forward, root.getEndOffset(), Position.Bias.Backward);
        getActivity().getDocument().getSelection().addRange(adjustedRange, true);
    }
}
