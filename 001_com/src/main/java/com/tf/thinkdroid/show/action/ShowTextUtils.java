/*
 * Static helpers for text inside slide shapes. They reach a shape's styled document through its
 * client textbox and read paragraph or character attributes at an offset. They also find the
 * whitespace-delimited word around a range's mark. Finally, they compute where text starts inside
 * a shape's bounds from its anchor type and margins. getFirstAttributeSet builds on getDocument,
 * while the other two work only on what the caller passes in.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class ShowTextUtils {

	/**
	 * Returns null when the shape is null or has no client textbox; the cast assumes the textbox
	 * is a ShowClientTextbox.
	 */
	public static final DefaultStyledDocument getDocument(IShape shape) {

		DefaultStyledDocument doc = null;

		if (shape != null) {

			ShowClientTextbox textbox = (ShowClientTextbox) shape.getClientTextbox();

			if (textbox != null)
				doc = textbox.getDoc();
		}

		return doc;
	}

	public static AttributeSet getFirstAttributeSet(IShape shape, int dot,
	    boolean isParaAttr) {

		AttributeSet attrSet = null;

		if (shape != null) {

			DefaultStyledDocument doc = getDocument(shape);

			if (doc != null) {

				// isParaAttr picks the paragraph element containing dot, otherwise the character
				// run containing it, so the result is the attribute set at that single offset, or
				// null when there is no shape, document or element.
				Element element = isParaAttr ? doc.getParagraphElement(dot) : doc.getCharacterElement(dot);

				if (element != null) {
					attrSet = element.getAttributes();
				}
			}
		}
		return attrSet;
	}

	/**
	 * Get a range of target text.
	 * 
	 * @param doc
	 *          document containing the range
	 * @param range
	 *          Range : text range between mark and dot
	 * @return target range
	 */
	public static Range getTargetRange(DefaultStyledDocument doc, Range range) {

		// Only the mark is examined; the dot matters just through isSelection().
		int offset = range.mMark;

		try {
			Element pelem = doc.getParagraphElement(offset);
			int startOffset = pelem.getStartOffset();
			int endOffset = pelem.getEndOffset();

			/*
			 * get text
			 */
			String text = doc.getText(startOffset, endOffset - startOffset);

			// With no selection and the mark on the paragraph's last character, a one-character
			// range is returned, e.g. paragraph [0,12) and mark 11 gives [11,12).
			if (!range.isSelection() && endOffset - 1 == offset) {
				return new Range(offset, Position.Bias.Forward, offset + 1, Position.Bias.Forward);
			}

			// A word is found only when the mark sits strictly inside it, so both the previous and
			// the current character must be non-separators; whitespace and any char at or below '
			// ' count as separators.
			if (offset == startOffset) {
				return null;
			}

			/**
			 * check the previous character
			 */
			if (offset > startOffset) {

				char prevch = text.charAt(offset - startOffset - 1);

				if (Character.isWhitespace(prevch) || prevch <= ' ') {
					return null;
				}
			}

			/**
			 * check the the current character
			 */
			char ch = text.charAt(offset - startOffset);

			if (Character.isWhitespace(ch) || ch <= ' ') {
				return null;
			}

			// begin and end are paragraph-relative and the loops widen them to the word edges,
			// e.g. paragraph "hello world" at 0 with mark 2 gives begin 0, end 5 and the range
			// [0,5).
			int begin = offset - startOffset;
			int end = offset - startOffset;

			/**
			 * check the characters before current character
			 */
			for (int i = begin - 1; i >= 0; --i) {

				char prevch = text.charAt(i);

				if (Character.isWhitespace(prevch) || prevch <= ' ') {
					break;
				}

				begin = i;
			}

			int len = text.length();

			/**
			 * check the current character and the characters after it
			 */
			for (int i = offset - startOffset; i < len; ++i) {

				ch = text.charAt(i);

				if (Character.isWhitespace(ch) || ch <= ' ') {
					break;
				}

				end = i + 1;
			}

			if (begin != end) {
				// Adding startOffset turns the paragraph-relative edges back into document
				// offsets.
				return new Range(begin + startOffset, Position.Bias.Forward, end + startOffset, Position.Bias.Forward);
			} else
				return null;

		} catch (BadLocationException ble) {
			// A bad offset is only printed, and the method then returns null.
			ble.printStackTrace();
		}

		return null;
	}

	/**
	 * @return [textAnchorX, textAnchorY]
	 */
	public static float[] getTextAnchorPoint(RootView rootView, TextFormat textFormat, float boundWidth, float boundHeight) {

		// The root view's size is subtracted below to place it inside bounds, whose origin is the
		// left and top margins converted from twips.
		float viewWidth = rootView.getViewWidth2();
		float viewHeight = rootView.getViewHeight2();
		Insets insets = textFormat.getMargin();
		int textAlign = textFormat.getAnchorType();
		float textAnchorX = 0;
		float textAnchorY = 0;
		float marginTop = ShowUtils.twipToPixel(insets.top);
		float marginBottom = ShowUtils.twipToPixel(insets.bottom);
		float marginLeft = ShowUtils.twipToPixel(insets.left);
		Rectangle2D.Float bounds = new Rectangle2D.Float(marginLeft, marginTop, boundWidth, boundHeight);

		// Vertically, types 0, 3, 6 and 8 start at the top margin. Types 1 and 4 centre the view,
		// e.g. top 10, height 200 and view 50 give 10 + 75 = 85. Types 2, 5, 7 and 9 end it at
		// height minus the bottom margin, and any other type uses the top margin.
		switch (textAlign) {
			case 0:
			case 3:
			case 6:
			case 8: {
				textAnchorY = bounds.y;
				break;
			}
			case 1:
			case 4: {
				textAnchorY = bounds.y + ((bounds.height - viewHeight) / 2);
				break;
			}
			case 2:
			case 5:
			case 7:
			case 9: {
				textAnchorY = bounds.y + bounds.height - marginBottom - viewHeight;
				break;
			}
			default: {
				textAnchorY = ShowUtils.twipToPixel(insets.top);
				break;
			}
		}

		// Horizontally, types 3, 4, 5, 8 and 9 centre the view in the bound width; every other
		// type starts at the left margin.
		switch (textAlign) {
			case 3:
			case 4:
			case 5:

			case 8:
			case 9: {
				textAnchorX = bounds.x + ((bounds.width - viewWidth) * .5f);

				break;
			}
			default: {
				textAnchorX = bounds.x;
				break;
			}
		}
		return new float[] { textAnchorX, textAnchorY };
	}

}
