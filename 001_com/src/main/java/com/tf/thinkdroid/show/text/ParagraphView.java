package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.thinkdroid.show.ShowUtils;

/**
 * The view of a paragraph: breaks its text into {@link LineView}s that fit the wrapping width, and
 * places each line's text by the paragraph's indents and alignment. Positions and sizes are in
 * twips.
 */
final class ParagraphView extends AbstractCompositeView {

	/** Space (twips) kept free at the right end of a line. */
	static final float LINE_MARGIN = 0;

	ParagraphView(AbstractView parent, Element model) {
		super(parent, model, Axis.topToBottom);
	}

	@Override
	public final void reloadChildren(float wrappingWidth) {
		for (int i = 0; i < nchildren; i++) {
			children[i].close();
			children[i] = null;
		}
		nchildren = 0;
		loadChildren(wrappingWidth);
	}

	/**
	 * Breaks the paragraph into lines no wider than wrappingWidth (twips). A line breaks before the
	 * word that does not fit, inside a word only if the word alone does not fit, and after a
	 * vertical tab.
	 */
	@Override
	public final void loadChildren(float wrappingWidth) {
		final Element el = getElement();
		final AttributeSet pa = el.getAttributes();
		final IShape shape = getDocument().getShapeObject();
		final int paraStart = el.getStartOffset();
		final int paraEnd = el.getEndOffset();
		String text;
		try {
			text = getDocument().getText(paraStart, paraEnd - paraStart);
		} catch (BadLocationException e) {
			e.printStackTrace();
			return;
		}
		final boolean bullet = ShowStyleConstants.isBulletOn(pa);
		final float leftIndent = ShowStyleConstants.getLeftIndent(pa);
		final float firstIndent = leftIndent + ShowStyleConstants.getIndent(pa);
		final int alignment = ShowStyleConstants.getAlignment(pa);
		final int lineSpacing = ShowStyleConstants.getLineSpacing(pa);
		final float tabStop = getDefaultTabStop();

		float y = 0;
		int lineStart = 0;
		boolean first = true;
		while (lineStart < text.length() || first) {
			final float textX = first && !bullet ? firstIndent : leftIndent;
			final float available = Math.max(wrappingWidth - LINE_MARGIN - textX, 0);
			float width = 0;
			float ascent = 0;
			float descent = 0;
			int pos = lineStart;
			int lastBreak = -1;
			float widthAtBreak = 0;
			while (pos < text.length()) {
				final char c = text.charAt(pos);
				final Attr attr = getAttr(shape, pos + paraStart);
				final Attr.FontMetricsInt fm = attr.getFontMetricsIntForLineHeight();
				final float a = ShowUtils.pixelToTwip(Math.abs(fm.ascent));
				final float d = ShowUtils.pixelToTwip(Math.abs(fm.descent) + Math.abs(fm.leading));
				float w;
				if (c == '\t') {
					w = ShowUtils.pixelToTwip(Renderer.getTabWidth(ShowUtils.twipToPixel(tabStop),
							ShowUtils.twipToPixel(textX + width)));
				} else if (Renderer.isLineEndChar(c) || c == '\u000b') {
					w = 0;
				} else {
					w = ShowUtils.pixelToTwip(attr.getStringWidth(String.valueOf(c)));
				}
				if (c != ' ' && c != '\t' && w > 0 && width + w > available && pos > lineStart) {
					if (lastBreak > lineStart) {
						pos = lastBreak;
						width = widthAtBreak;
					}
					break;
				}
				ascent = Math.max(ascent, a);
				descent = Math.max(descent, d);
				width += w;
				pos++;
				if (c == ' ' || c == '\t') {
					lastBreak = pos;
					widthAtBreak = width;
				}
				if (c == '\u000b') {
					break;
				}
			}
			if (lineSpacing > 0) {
				// a positive line spacing is a percentage of the line height
				descent += (ascent + descent) * (lineSpacing - 100) / 100f;
			}

			LineView line = new LineView(this);
			line.setRelativeStartOffset(lineStart);
			line.setRelativeEndOffset(pos);
			line.setAscent(ascent);
			line.setDescent(Math.max(descent, 0));
			line.setRealWidth(width);
			line.setWidth(wrappingWidth);
			line.setBulletX(first ? firstIndent : leftIndent);
			float x = textX;
			if (alignment == 1) {
				x += Math.max(available - width, 0) / 2;
			} else if (alignment == 2) {
				x += Math.max(available - width, 0);
			}
			line.setTextX(x);
			line.setY(y);
			add(line);
			y += line.getHeight();

			first = false;
			lineStart = Math.max(pos, lineStart + 1);
		}
	}

	/** The run whose attributes {@link #getAttr} made last, and those attributes. */
	private Element lastRun;
	private Attr lastAttr;

	/** Renderer attributes (zoom 1) of the character at the given document offset. */
	private Attr getAttr(IShape shape, int offset) {
		Element run = getDocument().getCharacterElement(offset);
		if (run != lastRun) {
			lastAttr = getRootView().getRendererFactory().newAttr();
			Prop2Attr.convert(shape, run, lastAttr, 1.0f);
			lastRun = run;
		}
		return lastAttr;
	}
}
