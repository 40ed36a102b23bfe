/*
 * Copies the selected slide text, with its formatting, both to the system clipboard and to the
 * store kept by ClipboardUtils. The loop walks the document's character elements that overlap the
 * selection. Each clipped piece is appended to a SpannableStringBuilder and spanned with its font
 * face, style, size and color, plus superscript or subscript. A missing or collapsed selection
 * copies nothing. A BadLocationException only prints its stack trace, and nothing is stored.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.Range;

public final class CopyAction extends ShowEditTextAction {

    public CopyAction(ShowEditorActivity activity, int actionID) {
        super(activity, R.id.show_action_edit_text_copy);
    }

    @Override
    protected final void doIt(Extras extras) {
        try {
            Range range = getRootView().getSelection().current();

            if (range == null || !range.isSelection() ) {
                // nothing to copy.
                return;
            }

            DefaultStyledDocument doc = getRootView().getDocument();
            ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            Element el = null;
            // This is the builder offset where the next piece starts. It differs from the document
            // offset by the selection start, so spans must use it rather than i.
            int count = 0;
            SpannableStringBuilder text = new SpannableStringBuilder();

            // Each step jumps to the end of the current element, so each overlapping element is
            // visited once. For example, selection 3..10 over elements 0..5 and 5..12 copies 3..5
            // and then 5..10.
            for (int i = range.getStartOffset(); i < range.getEndOffset(); i = el.getEndOffset()) {

                el = doc.getCharacterElement(i);
                AttributeSet attr = el.getAttributes();

                // Clipping to the selection stops partial first and last elements from copying
                // text outside it.
                int start = Math.max(range.getStartOffset(), el.getStartOffset());
                int end = Math.min(range.getEndOffset(), el.getEndOffset());
                String s = doc.getText(start, end - start);

                text.append(s);

                String fontFace = doc.getShowFontList().getFont(ShowStyleConstants.getFontIndex(attr));

                // The style starts from Typeface flags. Shadow and emboss are ORed in as extra
                // bits above them.
                int style = Typeface.NORMAL;
                if (ShowStyleConstants.isBold(attr)) {
                    style |= Typeface.BOLD;
                }

                if (ShowStyleConstants.isItalic(attr)) {
                    style |= Typeface.ITALIC;
                }

                if (ShowStyleConstants.isShadow(attr)) {
                    // Font Flag for Shadow
                    style |= 0x1000000;
                }

                if (ShowStyleConstants.isEmboss(attr)) {
                    // Font Flag for Emboss
                    style |= 0x2000000;
                }

                int fontColor = TextDocumentUtilities.getTextColor(attr, doc.getShapeObject()).getRGB();
                float fontSize = ShowStyleConstants.getFontSize(attr);

                // TextAppearanceSpan takes an integer size, so the float is rounded; 10.5 becomes
                // 11. No link color is given.
                TextAppearanceSpan span = new TextAppearanceSpan(fontFace, style, Math.round(fontSize), ColorStateList.valueOf(fontColor), null);

                // INCLUSIVE_EXCLUSIVE means the span grows for text inserted at its start but not
                // at its end.
                text.setSpan(span, count, count + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                if (ShowStyleConstants.isSuperscript(attr)) {
                    text.setSpan(new SuperscriptSpan(), count, count + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (ShowStyleConstants.isSubscript(attr)) {
                    text.setSpan(new SubscriptSpan(), count, count + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // count must advance by the piece length after the spans are set, or the next
                // piece's spans would land on the wrong text.
                count += s.length();
            }

            ClipboardUtils.setTFClipboardText(text);
            clipboard.setText(text);
            getRootView().updateToolbar();

        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

}
