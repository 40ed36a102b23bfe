package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Underline;
import com.tf.drawing.IShape;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.thinkdroid.show.ShowUtils;

/**
 * Converts the character attributes of the show text model to renderer attributes. Font sizes are
 * in points in the model and in pixels (at zoom 1) in the renderer attributes.
 */
final class Prop2Attr {

	private Prop2Attr() {
	}

	/** Font size in pixels of a size in points. */
	private static float pointToPixel(float point) {
		// One point is 20 twips, e.g. 12 pt becomes twipToPixel(240).
		return ShowUtils.twipToPixel(point * 20);
	}

	/**
	 * Sets the formatting of a run (font, size, style, color, underline) to the attribute, with
	 * the font size zoomed by the given factor.
	 */
	static void convert(IShape drawing, Element run, Attr attr, float zoom) {
		AttributeSet a = run.getAttributes();
		// Size-deciding formatting comes first, so convert and convertFormattingOnly give the same
		// size and style.
		convertFormattingOnly(run, attr, zoom);
		attr.setColor(TextDocumentUtilities.getTextColor(a, drawing).getRGB());
		if (ShowStyleConstants.isUnderline(a)) {
			// The underline takes the color set just above, so the color has to be set first.
			attr.setUnderline(new Underline(1, attr.getColor()));
		}
		attr.setShadow(ShowStyleConstants.isShadow(a));
		attr.setEmboss(ShowStyleConstants.isEmboss(a));
		Object doc = run.getDocument();
		if (doc instanceof DefaultStyledDocument) {
			FontCollection fonts = ((DefaultStyledDocument) doc).getShowFontList();
			// Without a font list, or without a name for the index, the attribute keeps the font
			// name it already had.
			if (fonts != null) {
				String name = fonts.getFont(ShowStyleConstants.getFontIndex(a));
				if (name != null) {
					attr.setFontName(name);
				}
			}
		}
	}

	/**
	 * Sets only the formatting of a run that decides the size of its characters (size, bold,
	 * italic, super- and subscript), with the font size zoomed by the given factor.
	 */
	static void convertFormattingOnly(Element run, Attr attr, float zoom) {
		AttributeSet a = run.getAttributes();
		// The zoom is stored and also multiplied into the font size.
		attr.zoom = zoom;
		attr.setBold(ShowStyleConstants.isBold(a));
		attr.setItalic(ShowStyleConstants.isItalic(a));
		attr.setSuperscript(ShowStyleConstants.isSuperscript(a));
		attr.setSubscript(ShowStyleConstants.isSubscript(a));
		attr.setFontSize(pointToPixel(ShowStyleConstants.getFontSize(a)) * zoom);
	}

	/** Zooms the font size of an attribute made at zoom 1. */
	static void applyZoomFactor(Attr attr, float zoom) {
		attr.zoom = zoom;
		// Multiplies the current size, so calling this twice zooms twice. It only gives the right
		// size for an attribute made at zoom 1.
		attr.setFontSize(attr.getFontSize() * zoom);
	}

	/**
	 * Returns the bullet size in pixels (at zoom 1) of a paragraph: the size of its first
	 * character, scaled by the bullet size percentage if one is set.
	 */
	static float getBulletSizeInPixel(RootView rootView, Element paragraph) {
		AttributeSet pa = paragraph.getAttributes();
		// An empty paragraph takes its size from its own attributes.
		AttributeSet ca = paragraph.getElementCount() > 0 ? paragraph.getElement(0).getAttributes() : pa;
		float size = pointToPixel(ShowStyleConstants.getFontSize(ca));
		if (ShowStyleConstants.isBulletSizeOn(pa)) {
			int percent = ShowStyleConstants.getBulletSize(pa);
			// A percentage of 0 or less keeps the character size; e.g. 20 px at 75 percent gives
			// 15 px.
			if (percent > 0) {
				size = size * percent / 100f;
			}
		}
		return size;
	}
}
