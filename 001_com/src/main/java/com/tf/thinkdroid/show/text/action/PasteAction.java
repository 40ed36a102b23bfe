/*
 * Pastes clipboard text into the root view at the current selection, replacing any selected text,
 * inside one undo update. Text that ClipboardUtils marks as its own is split into runs, and each
 * run's TextAppearanceSpan becomes font size, bold, italic, shadow, emboss, color and super- or
 * subscript attributes set as input attributes before that run is inserted; other text is inserted
 * plain. Afterwards the caret sits after the pasted text.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.Range;

import java.awt.Color;

public final class PasteAction extends ShowEditTextAction {

	/** state array for TextColor */
	private static final int[] EMPTY_STATE = {};

	public PasteAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_paste);
	}

	/**
	 * Sets the input attributes before replacing so the inserted characters take them; null is
	 * passed for plain text.
	 */
	private void insertText(String s, MutableAttributeSet attrSet, int nStart) {
		getRootView().setInputAttributes(attrSet);
		TFSpannableStringBuilder txtContent = (TFSpannableStringBuilder) getRootView().getEditableText();
		txtContent.replace(false, nStart, nStart, s, 0, s.length());
	}

	@Override
	protected final void doIt(Extras data) {

		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns before beginUpdate, so an empty clipboard or a missing range leaves no open undo
		// update.
		if (!clipboard.hasText()) {
			return;
		}

		Range range = getRootView().getSelection().current();
		if (range == null) {
			return;
		}
		getActivity().getUndoSupport().beginUpdate();
		CharSequence text = clipboard.getText();
		int offset = range.getStartOffset();
		// A selection is deleted first; the paste then goes to its start offset, stored in offset
		// above.
		if (range != null && range.isSelection()) {

			int start = range.getStartOffset();
			int end = range.getEndOffset();
			TFSpannableStringBuilder ssb = (TFSpannableStringBuilder) getRootView().getEditableText();
			ssb.replace(false, start, end, "", 0, 0);
		}

		if (ClipboardUtils.isTFClipboardText(text)) {
			Spanned spanned = (Spanned) text;
			// Runs are inserted in order at offset plus their start within the clipboard text, so
			// a run starting at 3 with offset 10 goes to 13.
			for (ClipboardUtils.Run run : ClipboardUtils.createRunBreak(spanned).mRuns) {
				TextAppearanceSpan span = run.mSpan;
				int start = run.mStart;
				int end = run.mEnd;

				SimpleAttributeSet inputAttrSet = new SimpleAttributeSet();
								
				// A run without a span keeps an empty attribute set.
				if (span != null) {

					ShowStyleConstants.setFontSize(inputAttrSet, span.getTextSize());
					ShowStyleConstants.setBold(inputAttrSet, (span.getTextStyle() & Typeface.BOLD) != 0);
					ShowStyleConstants.setItalic(inputAttrSet, (span.getTextStyle() & Typeface.ITALIC) != 0);
					// Bits 24 and 25 of the text style are read as the shadow and emboss flags.
					ShowStyleConstants.setShadow(inputAttrSet, (span.getTextStyle() & (1 << 24)) != 0);
					ShowStyleConstants.setEmboss(inputAttrSet, (span.getTextStyle() & (1 << 25)) != 0);

					int color = span.getTextColor().getColorForState(EMPTY_STATE, Color.BLACK.getRGB());
					ShowStyleConstants.setFontColorIndex(inputAttrSet, new MSOColor(new Color(color)));

					// Superscript wins when both span types cover the run; the percents 30 and -25
					// match the superscript and subscript actions.
					if (spanned.getSpans(start, end, SuperscriptSpan.class).length != 0) {
						ShowStyleConstants.setSuperscript(inputAttrSet, true);
						ShowStyleConstants.setScriptPercent(inputAttrSet, 30);
					} else if (spanned.getSpans(start, end, SubscriptSpan.class).length != 0) {
						ShowStyleConstants.setSubscript(inputAttrSet, true);
						ShowStyleConstants.setScriptPercent(inputAttrSet, -25);
					}
				}

				insertText(spanned.subSequence(start, end).toString(), inputAttrSet, offset + start);
			}
		} else {
			insertText(text.toString(), null, range.getStartOffset());
		}

		getActivity().getUndoSupport().endUpdate();

		// The caret lands after the pasted length, e.g. five characters pasted at offset 10 put it
		// at 15.
		Range newRange = new Range(offset + text.length(), Position.Bias.Forward, offset + text.length(), Position.Bias.Forward);
		getRootView().getSelection().addRange(newRange, true);
	}
}
