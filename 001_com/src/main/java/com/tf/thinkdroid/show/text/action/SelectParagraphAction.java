/*
 * Selects the whole paragraph that holds the start of the current selection range, or the first
 * paragraph when there is no range. The paragraph element's bounds become a new range, which is
 * added to the editor's selection. The extra action type is then reset to NOTHING.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;

public final class SelectParagraphAction extends ShowEditTextAction {

	/**
	 * SelectParagraphAction constructor.
	 * 
	 * @param activity
	 */
	public SelectParagraphAction(ShowEditorActivity activity, int actionType) {
		// The actionType argument is not passed on; the id is always the select-paragraph action
		// id.
		super(activity, R.id.show_action_edit_text_select_paragraph);
	}

	@Override
	protected final void doIt(Extras extras) {
		final EditorRootView rootView = getRootView();
		final DefaultStyledDocument doc = rootView.getDocument();
		Range range = rootView.getSelection().current();
		int offset = range != null ? range.getStartOffset() : 0;
		Element el = doc.getParagraphElement(offset);
		// A forward bias at the start and a backward bias at the end tie each endpoint to the
		// paragraph's own first and last characters.
		range = new Range(el.getStartOffset(), Position.Bias.Forward, el.getEndOffset(), Position.Bias.Backward);
		rootView.getSelection().addRange(range, true);
		
		// restore default action type
		setExtraActionType(extras, ShowAction.ShowActionType.NOTHING.toString());
	}
}
