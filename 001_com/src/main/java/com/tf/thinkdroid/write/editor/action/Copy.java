/*
 * Copies the selected text to both the app's own clipboard and the system clipboard as styled
 * Android text. doIt walks the selection leaf by leaf and appends the part of each text-carrying
 * run that lies inside the selection. It then attaches spans for that run's font, style, color,
 * size and vertical alignment, and for one run type its paragraph alignment. isEnabled requires a
 * non-empty selection.
 */
package com.tf.thinkdroid.write.editor.action;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.util.Converter;

public final class Copy extends WriteEditModeAction {

	public Copy(WriteEditorActivity activity, int actionID) {
		super(activity, R.id.write_action_copy);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void doIt(Extras extras) {
		WriteEditorActivity activity = getActivity();
		AndroidDocument document = activity.getDocument();

		Range range = document.getSelection().current();

		// If is not in edit mode, ignore the action
		if (!activity.isEditMode()) {
			return;
		}
		if (range != null && range.isSelection()) {
			try {
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

				SpannableStringBuilder copySpan = new SpannableStringBuilder();
				Story story = document.getStory(range.mStory);
				int copySpanStart = 0;

				int start = range.getStartOffset();
				// Each pass moves start to the end of the current leaf, so skipped leaves still
				// advance the loop. copySpanStart tracks the builder's length, so spans cover only
				// the text just appended.
				while ( start < range.getEndOffset() ) {
					Story.Element leaf = story.getLeafElement(start);
					int type = RunPropertiesResolver.getRunProperties(leaf).getRunType();
					// Run types 0, 3, 4 and 5 are copied; any other type adds no text.
					switch(type) {
					case 0:
					case 3:
					case 4:
					case 5:
						FieldProperties fieldProps = RunPropertiesResolver.getRunProperties(leaf).getFieldProperties();
						// A field run is copied only when its field type is absent or equals
						// "result"; other field parts break out of the switch without appending
						// anything.
						if (fieldProps != null) {
							String fldType = fieldProps.getType(true);
							if (fldType != null && !fldType.equals("result")) {
								break;
							}
						}
						// Clips the leaf to the selection. Example: a selection of 10..30 and a
						// leaf of 5..15 give runStart 10 and runEnd 15, so five characters are
						// copied.
						int runStart = Math.max(range.getStartOffset(), leaf.getStartOffset());
						int runEnd = Math.min(range.getEndOffset(), leaf.getEndOffset());
						String text = story.getText(runStart, runEnd - runStart);
						copySpan.append(text);

						String fontName = (RunPropertiesResolver.getFonts(leaf) != null) ? RunPropertiesResolver.getFonts(leaf).ascii : "Serif"; //$NON-NLS-1$
						int style = 0;
						if (RunPropertiesResolver.isBold(leaf)) {
							style |= Typeface.BOLD;
						}
						if (RunPropertiesResolver.isItalic(leaf)) {
							style |= Typeface.ITALIC;
						}
						// Shadow, emboss and imprint are ORed in as extra flag bits above the
						// Typeface style bits.
						if (RunPropertiesResolver.isShadow(leaf)) {
							style |= 0x1000000;
						}
						if (RunPropertiesResolver.isEmboss(leaf)) {
							style |= 0x2000000;
						}
						if (RunPropertiesResolver.isImprint(leaf)) {
							style |= 0x4000000;
						}
						int color = RunPropertiesResolver.getColor(leaf);
						// The stored size is halved, converted with Converter and rounded to a
						// whole number for the span.
						int fontSize = Math.round(Converter.convert(1, RunPropertiesResolver.getSize(leaf) / 2, 5));
						TextAppearanceSpan textSpan = new TextAppearanceSpan(fontName, style, fontSize, ColorStateList.valueOf(color), null);
						copySpan.setSpan(textSpan, copySpanStart, copySpanStart + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						Integer vertAlign = RunPropertiesResolver.getVertAlign(leaf);
						if (vertAlign.intValue() == 1) {
							copySpan.setSpan(new SuperscriptSpan(), copySpanStart, copySpanStart + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
						else if (vertAlign.intValue() == 2) {
							copySpan.setSpan(new SubscriptSpan(), copySpanStart, copySpanStart + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}

						// align this run like its paragraph
						if (type == 5) {
							Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
							Story.Element pElement = leaf.getParentElementByTag(XML.Tag.w_p);
							int p_align = ParagraphPropertiesResolver.getAlign(pElement);
							if (p_align == 1) {
								align = Layout.Alignment.ALIGN_CENTER;
							} else if (p_align == 2) {
								align = Layout.Alignment.ALIGN_OPPOSITE;
							}
							copySpan.setSpan(new AlignmentSpan.Standard(align), copySpanStart, copySpanStart + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}

						copySpanStart = copySpanStart + text.length();
						break;

					default:
						break;
					}
					start = leaf.getEndOffset();
				}

				// The same builder goes to both clipboards. A BadLocationException raised while
				// reading text skips both and is only printed.
				ClipboardUtils.setTFClipboardText(copySpan);
				clipboard.setText(copySpan);

				// finally, update action bar
				activity.getRootView().updateActionbar();
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean isEnabled() {
		boolean enabled = super.isEnabled();
		if (enabled) {
			AndroidDocument document = getActivity().getDocument();

			Range range = document.getSelection().current();
			if (range != null && range.isSelection()) {
				enabled = true;
			} else {
				enabled = false;
			}
		}

		return enabled;
	}
}
