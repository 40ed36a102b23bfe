/*
 * Grows the font size of the text in the open text-edit dialog, either on the selected range, on
 * the word around the caret, or on the input attributes for the next typed text when the caret is
 * not in a word. doIt finds the range, changes the document or fills the Extras with new
 * attributes, records the action type and new value, then hands the Extras to AbstractFont.doIt.
 * onClick builds the Extras that doIt expects.
 */
package com.tf.thinkdroid.show.text.action;

import android.view.View;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowFontState;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.EditTextDialog;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.TextUtilities;

public final class FontSizeBiggerAction extends AbstractFont {

	/**
	 * 생성자
	 */
	public FontSizeBiggerAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_font_bigger);
	}

	@Override
	protected final void doIt(Extras data) {

		// Nothing runs, not even super.doIt, when no dialog instance exists.
		EditTextDialog etDialog = EditTextDialog.getInstance();
		
		if (etDialog != null) {

			EditorRootView rootView = etDialog.getRootView();

			if (rootView != null) {
				DefaultStyledDocument doc = rootView.getDocument();

				int start = rootView.getSelectionStart();
				int end = rootView.getSelectionEnd();

				boolean hasSelection = true;
				
				// A caret with no selection widens to the word it touches, and hasSelection
				// records that the range came from the word rather than from the user.
				if (start == end) {
					start = TextUtilities.findWordStart(doc, start);
					end = TextUtilities.findWordEnd(doc, end);
					hasSelection = false;
				}

				// Still empty after widening means the caret is not inside a word, so only the
				// attributes for future input change, passed on as content attributes.
				if (start == end) {
					int fontSize = (int) ShowStyleConstants.getFontSize(rootView
							.getInputAttributes());
					// The true flag is the one FontSizeSmallerAction passes as false; the result
					// is the size set on the input attributes.
					fontSize = ShowTextEditUtils.validFontSize(fontSize, true);
					SimpleAttributeSet attrs = new SimpleAttributeSet();
					ShowStyleConstants.setFontSize(attrs, fontSize);
					setExtraContentAttributes(data, attrs);
				} else {
					ShowTextEditUtils.increaseFontSize(doc, start, end, true, false);

					final String actionType = ShowAction.ShowActionType.EDIT_TEXT_DIALOG_FONT_SIZE.toString();
					final String fontSize;
					// A real selection can mix sizes, so ShowFontState reports its value; for the
					// word case the size is read from the single character at start.
					if (hasSelection) {
						ShowFontState showFontState = new ShowFontState(doc, start, end);
						fontSize = showFontState.getFontSize();
					} else {
						final int nFontSize = (int) ShowStyleConstants.getFontSize(doc
								.getCharacterElement(start).getAttributes());
						fontSize = String.valueOf(nFontSize);
					}
					setExtraActionType(data, actionType);
					setExtraNewValue(data, fontSize);
				}
			}

			// Runs whenever the dialog exists, even if rootView was null and data was left
			// unfilled.
			super.doIt(data);
		}
	}

	@Override
	public final void onClick(View v) {
		// Room for three extras: the selected value and the close-popup flag set here, plus any
		// doIt adds; the popup stays open for repeated clicks.
		Extras extras = new Extras(3);
		setExtraSelected(extras, "Yuppy");
		setExtraClosePopup(extras, false);
		doIt(extras);
	}
}
