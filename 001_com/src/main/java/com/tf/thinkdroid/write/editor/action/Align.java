/*
 * Sets or reports paragraph alignment for one of four toolbar actions. The action ID, copied into
 * doNotModifyActionID at construction, maps to an alignment code: center 1, right 2, justified 3,
 * and 0 for left or any other ID. doIt writes that code onto the paragraphs of the current
 * selection, scrolls the selection into view, and refreshes the action bar and tracker. isSelected
 * and onPrepareToolbarItem read the alignment of the paragraph holding the selection start and
 * compare it with the action's code.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;

public final class Align extends WriteEditModeAction {

	int doNotModifyActionID;
	 
	public Align(WriteEditorActivity uiContext, int actionID) {
		super(uiContext, actionID);
		doNotModifyActionID = getActionID();
	}

	@Override
	protected final void doIt(Extras extras) {
		ParagraphProperties pPr = new ParagraphProperties();
		
		if (doNotModifyActionID == R.id.write_action_align_center) {
			pPr.setAlign(1);
		} else if (doNotModifyActionID == R.id.write_action_align_right) {
			pPr.setAlign(2);
		} else if (doNotModifyActionID == R.id.write_action_align_justified) {
			pPr.setAlign(3);
		} else {
			pPr.setAlign(0);
		}
		
		WriteEditorActivity activity = getActivity();
		activity.getDocument().setParagraphAttributes(activity.getDocument().getSelection().current(), pPr, false);
		// Scrolls so the selection stays visible after alignment changes the layout.
		activity.ensureVisibility(activity.getDocument().getSelection().current());
		
		AndroidEditorRootView rootView = activity.getRootView();
		rootView.updateActionbar();
		// Refreshes the tracker around its current target after the layout change.
		rootView.getTrackerView().invalidateTracker();
	}

	@Override
	public final boolean isSelected() {
		// Returns false when there is no document, selection or story, and also when the action is
		// disabled.
		if (getActivity().getDocument() == null)
			return false;
		if (getActivity().getDocument().getSelection() == null)
			return false;
		
		Range range = getActivity().getDocument().getSelection().current();
		Story story = getActivity().getDocument().getStory(range.mStory);
		if (story == null)
			return false;

		// Only the paragraph at the selection start is checked, so a selection spanning paragraphs
		// with mixed alignment reports the first one.
		int offset = range.getStartOffset();
		Story.Element paragraphElement = story.getParagraphElement(offset);
		Story.Element elem = paragraphElement.getParentElementByTag(XML.Tag.w_p);
		int align = ParagraphPropertiesResolver.getAlign(elem);
		
		// Unlike doIt, code 0 matches only the left ID. Example: a centered paragraph gives align
		// 1, so only the center action returns true.
		if (isEnabled()) {
			if (doNotModifyActionID == R.id.write_action_align_center && align == 1) {
				return true;
			} else if (doNotModifyActionID == R.id.write_action_align_right && align == 2) {
				return true;
			} else if (doNotModifyActionID == R.id.write_action_align_justified && align == 3) {
				return true;
			} else if (doNotModifyActionID == R.id.write_action_align_left && align == 0) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public final void onPrepareToolbarItem() {
		super.onPrepareToolbarItem();
		if (isEnabled()) {
			Range range = getActivity().getDocument().getSelection().current();
			Story story = getActivity().getDocument().getStory(range.mStory);
			int offset = range.getStartOffset();
			Story.Element paragraphElement = story.getParagraphElement(offset);
			Story.Element elem = paragraphElement.getParentElementByTag(XML.Tag.w_p);
			int align = ParagraphPropertiesResolver.getAlign(elem);
			
			IActionbarManager act = getActivity().getActionbarManager();
			// Only the action whose code matches gets setSelected calls, ending on true; other
			// actions are not cleared by this method.
			if (doNotModifyActionID == R.id.write_action_align_center && align == 1) {
				act.setSelected(doNotModifyActionID, true);
				act.setSelected(doNotModifyActionID, false);
				act.setSelected(doNotModifyActionID, true);
			} else if (doNotModifyActionID == R.id.write_action_align_right && align == 2) {
				act.setSelected(doNotModifyActionID, true);
				act.setSelected(doNotModifyActionID, false);
				act.setSelected(doNotModifyActionID, true);
			} else if (doNotModifyActionID == R.id.write_action_align_justified && align == 3) {
				act.setSelected(doNotModifyActionID, true);
				act.setSelected(doNotModifyActionID, false);
				act.setSelected(doNotModifyActionID, true);
			} else if (doNotModifyActionID == R.id.write_action_align_left && align == 0) {
				act.setSelected(doNotModifyActionID, true);
				act.setSelected(doNotModifyActionID, false);
				act.setSelected(doNotModifyActionID, true);
			}
		}
	}
}
