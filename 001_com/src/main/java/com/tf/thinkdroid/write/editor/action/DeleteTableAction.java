/*
 * Deletes the whole table under the caret from the editable text and places the caret where the
 * table started. isEnabled allows this only when the selection start lies inside a table.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.viewer.WriteSpannableStringBuilder;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

public final class DeleteTableAction extends WriteEditModeAction {

    public DeleteTableAction(WriteEditorActivity activity, int actionID) {
        super(activity, R.id.write_action_delete_table);
    }

    @Override
    protected final void doIt(Extras extras) {
        WriteEditorActivity activity = getActivity();
        AndroidDocument document = activity.getDocument();

        Range range = document.getSelection().current();
        int docOffset = range.getStartOffset();

        Story story = document.getStory(range.mStory);
        int storyID = story.id;
        Story.Element tableElement = story.getTableElement(docOffset);
        // The range covers the table element from its start with forward bias to its end with
        // backward bias.
        Range deleteRange = new Range(
                storyID,
                tableElement.getStartOffset(), Position.Bias.Forward,
                tableElement.getEndOffset(), Position.Bias.Backward);

        TFSpannableStringBuilder editable = (TFSpannableStringBuilder) getActivity().getRootView().getEditableText();
        // Deletion happens only when the editable text is a WriteSpannableStringBuilder; otherwise
        // doIt changes nothing.
        if (editable instanceof WriteSpannableStringBuilder) {
        	WriteSpannableStringBuilder builder = (WriteSpannableStringBuilder) editable;
        	int start = deleteRange.getStartOffset();
        	// innerDelete removes getLength characters from the table's start; the caret then
        	// collapses to that start offset and the view repaints.
        	builder.innerDelete(start, deleteRange.getLength());

        	document.select(new Range(
        			storyID, start, Position.Bias.Forward,
        			start, Position.Bias.Forward));
        	activity.getRootView().repaint();
        }
    }

	@Override
	public final boolean isEnabled() {
		boolean enabled = super.isEnabled();

		AndroidDocument document = getActivity().getDocument();
		Range range = document.getSelection().current();
		Story story = document.getStory(range.mStory);
		// A null table element, meaning the start offset is outside any table, disables the
		// action.
		Story.Element table = story.getTableElement(range.getStartOffset());
		boolean intable = table != null;

		return enabled && intable;
	}
}
