/*
 * Applies run properties carried in Extras to text. doIt reads them under EXTRA_RPR, where
 * setExtraRunProperties stores them. With a collapsed caret, getTargetRange widens the range to
 * the whitespace-bounded word around the caret, or to the paragraph's last character when the
 * caret sits just before the paragraph end. When no word is found, only the input run properties
 * for the next typed text change; otherwise the properties are set on the range and also kept for
 * input. The action bar is refreshed afterwards.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

/**
 * Super class for Font name, size, attribute, strikethrough, underline ... etc actions
 */
public class AbstractFont extends WriteEditModeAction {

	public AbstractFont(WriteEditorActivity uiContext, int actionID) {
		super(uiContext, actionID);
	}

	/**
	 * Select word at the caret
	 */
	private static Range getTargetRange(Document document, Range range){
		Range newRange = null;
		int mark = range.mMark;
		int storyType = range.mStory;
		Story story = document.getStory(storyType);
		try {
			Story.Element pElement = story.getLeafElement(mark).getParentElementByTag(XML.Tag.w_p);
			int paragraphStartOffset = pElement.getStartOffset();
			int paragraphEndOffset = pElement.getEndOffset();

			String paragraphString = story.getText(paragraphStartOffset, paragraphEndOffset - paragraphStartOffset);

			// A caret on the paragraph's final position (end offset minus 1) selects just that one
			// character.
			if (!range.isSelection() && paragraphEndOffset - 1 == mark) {
				newRange = new Range(storyType, mark, Position.Bias.Forward, mark + 1, Position.Bias.Forward);
			} else {
				// A caret at paragraph start, or just after a whitespace or control character
				// (0x20 or below), is not inside a word, so null is returned.
				if (mark == paragraphStartOffset)
					return null;

				char c;
				if (mark > paragraphStartOffset) {
					c = paragraphString.charAt(mark - paragraphStartOffset - 1);
					if ((Character.isWhitespace(c) || c <= 0x20)) {
						return null;
					}
				}

				c = paragraphString.charAt(mark - paragraphStartOffset);
				//return null instead of selecting word at caret.
				if (Character.isWhitespace(c) || c <= 0x20) {
					return null;
				}

				// Scans backward, then forward, over non-whitespace characters. Example: paragraph
				// "ab cd e" at offset 0 with the caret at 4 gives start 3 and end 5, so the range
				// covers "cd".
				int start = mark - paragraphStartOffset;
				int end = mark - paragraphStartOffset;
				for (int i = start - 1; i >= 0; i--) {
					c = paragraphString.charAt(i);
					if (Character.isWhitespace(c) || c <= 0x20)
						break;
					start = i;
				}
				for (int i = end, size = paragraphString.length(); i < size; i++) {
					c = paragraphString.charAt(i);
					if (Character.isWhitespace(c) || c <= 0x20)
						break;
					end = i + 1;
				}
				
				// If start equals end, no word was found and newRange stays null.
				if (start != end) {
					newRange = new Range(storyType, start + paragraphStartOffset, Position.Bias.Forward, end + paragraphStartOffset, Position.Bias.Forward);
				}
			}
		} catch (BadLocationException e) {
			// A bad offset prints the stack trace and returns null, which makes doIt fall back to
			// input mode.
			e.printStackTrace();
		}
		
		return newRange;
	}
	
	private static final String EXTRA_RPR = "write.action.font.rpr";

	public static void setExtraRunProperties(Extras extras, RunProperties rPropToApply) {
		extras.put(EXTRA_RPR, rPropToApply);
	}

	@Override
	protected void doIt(Extras extras) {
		WriteEditorActivity activity = getActivity();

		if (activity.isEditMode()) {
			// get arguments
			RunProperties rPropToApply = null;
			if (extras != null) {
				rPropToApply = (RunProperties) extras.get(EXTRA_RPR);
			}

			// validate arguments
			if (rPropToApply != null) {

				// get document
				AndroidDocument document = activity.getDocument();
				Range range = document.getSelection().current();

				// isInputMode means no existing text is formatted; the properties apply only to
				// text typed next.
				boolean isInputMode = false;
				if (!range.isSelection()) {
					// A collapsed caret is widened to the word, and the caret range is restored
					// when there is no word.
					range = getTargetRange(document, range);
					if (range == null) {
						range = document.getSelection().current();
						isInputMode = true;
					}
				}

				if (isInputMode) {
					document.getInputRunProperties().put(rPropToApply);
				} else {
					document.setPlainText(false);
					document.setCharacterAttributes(range, rPropToApply, false);
					// Also stored as the input properties, so text typed right after the formatted
					// range keeps the new format.
					document.getInputRunProperties().put(rPropToApply);
				}

				activity.getRootView().updateActionbar();
			}
		}
	}
}
