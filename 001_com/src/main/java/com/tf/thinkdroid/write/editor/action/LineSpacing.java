/*
 * Sets the line spacing of the selected paragraphs to one of four multiples of 240, picked by the
 * action id. It also marks the toolbar item whose multiple matches the paragraph at the selection
 * start. One class serves every line spacing id, because the constructor passes pActionID through.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;

/**
 * LineSpacing에 대한 Action
 *
 */
public final class LineSpacing extends WriteEditModeAction{

	private int actionID;
	/**
	 * Base value for 100% spacing. The four ids scale it to 240, 360, 480 and 720.
	 */
	private int LINE_SPACING_100;

	/**
	 * 생성자
	 * @param pActivity Activity
	 * @param pActionID Action Id
	 */
	public LineSpacing(WriteEditorActivity pActivity, int pActionID) {
		super(pActivity, pActionID);
		
		this.actionID = getActionID();
		
		LINE_SPACING_100 = 240;
	}
	
	/**
	 * setSelectedToActionbar
	 * @param pActionbarManager
	 */
	private void setSelectedToActionbar(final IActionbarManager pActionbarManager) {
		// Sets the item selected, then cleared, then selected again, so the final state is
		// selected.
		pActionbarManager.setSelected(actionID, true);
		pActionbarManager.setSelected(actionID, false);
		pActionbarManager.setSelected(actionID, true);
	}

	/**
	 * 선택된 문단의 줄 간격을 설정한다.
	 */
	@Override
	protected final void doIt(Extras pExtras) {
		WriteEditorActivity activity = getActivity();
		if(!activity.isEditMode()) {
			return ;
		}

		AndroidDocument document = getActivity().getDocument();
		// An id outside the four keeps 240.
		int height = this.LINE_SPACING_100;
		if (getActionID() == R.id.write_action_line_spacing_1) {
			height = LINE_SPACING_100 * 100 / 100;
		} else if (getActionID() == R.id.write_action_line_spacing_1_5) {
			height = LINE_SPACING_100 * 150 / 100;
		} else if (getActionID() == R.id.write_action_line_spacing_2) {
			height = LINE_SPACING_100 * 200 / 100;
		} else if (getActionID() == R.id.write_action_line_spacing_3) {
			height = LINE_SPACING_100 * 300 / 100;
		}
		
		Selection selection = document.getSelection();
		Range range = selection.current();
		
		// Only the spacing line and line rule 0 are set on fresh properties before they are
		// applied to the current range.
		ParagraphProperties prop = new ParagraphProperties();
		prop.setSpacingLine(height);
		prop.setLineRule(0);
		
		document.setParagraphAttributes(range, prop, false);
		
		activity.ensureVisibility(range);
		
		activity.getRootView().updateActionbar();
	}
	
	@Override
	public final void onPrepareToolbarItem() {
		// Reads the spacing of the w_p element over the paragraph at the selection start. A value
		// of 360 selects only the 1.5 item, and the other three ids clear their items. When the
		// action is disabled, the item's selected state is left as it was.
		super.onPrepareToolbarItem();
		
		if (isEnabled()) {
			Range range = getActivity().getDocument().getSelection().current();
			int startOffset = range.getStartOffset();
			Story story = getActivity().getDocument().getStory(range.mStory);
			Story.Element elem = story.getParagraphElement(startOffset);
			Story.Element parElem = elem.getParentElementByTag(XML.Tag.w_p);
			int spacingLine = ParagraphPropertiesResolver.getSpacingLine(parElem );
			IActionbarManager actionbarManager = getActivity().getActionbarManager();
			
			if (actionID == R.id.write_action_line_spacing_1 && spacingLine == LINE_SPACING_100 * 100 / 100) {
				setSelectedToActionbar(actionbarManager);
			} else if (actionID == R.id.write_action_line_spacing_1_5 && spacingLine == LINE_SPACING_100 * 150 / 100) {
				setSelectedToActionbar(actionbarManager);
			} else if (actionID == R.id.write_action_line_spacing_2 && spacingLine == LINE_SPACING_100 * 200 / 100) {
				setSelectedToActionbar(actionbarManager);
			}else if (actionID == R.id.write_action_line_spacing_3 && spacingLine == LINE_SPACING_100 * 300 / 100) {
				setSelectedToActionbar(actionbarManager);
			} else {
				actionbarManager.setSelected(actionID, false);
			}
		}
	}

}
