/*
 * Lays out a text form field's display value as positioned glyph runs and per-character hit boxes,
 * and writes matching PDF appearance-stream operators. The constructor picks alignment and a font,
 * choosing a size automatically when the widget's font size is zero. renderToObjects adds comb
 * dividers, which fills combSegments, and then calls renderTextObjs. renderTextObjs wraps lines,
 * refills charObjs and, while auto-sized text overflows, repeats the layout with a scaled font.
 * renderAppearanceStream and renderBorders later reuse the widget's render objects and
 * combSegments, so comb output in the stream depends on a prior renderToObjects pass.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;
import android.util.Pair;

import com.tf.thinkdroid.pdf.blocker.CharObj;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.XRef;
import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TextRenderer extends WidgetRenderer {
	/**
	 * Set when the widget reports font size 0; it enables the shrink-and-retry loop in
	 * renderTextObjs.
	 */
	protected boolean autoFontSizing;
	/**
	 * When true, lines that overflow the bottom grow the widget's device rectangle instead of
	 * being clamped or clipped.
	 */
	protected boolean allowAnnotResize;
	/**
	 * Quadding bits as tested in this class: bit 1 centers each line, bit 2 right-aligns it, and
	 * bit 16 shifts all lines down.
	 */
	protected int align;
	protected PdfFont font;
	/**
	 * One hit box per laid-out character, in layout order and linked prev/next; horizontal
	 * alignment assumes the current line's boxes sit at the tail.
	 */
	protected Vector<CharObj> charObjs;

	/**
	 * Point pairs relative to the inset border corner, two per comb divider (top then bottom);
	 * null until renderToObjects builds comb dividers.
	 */
	protected List<Pair<Float, Float>> combSegments;

	TextRenderer(PdfWidgetAnnot widget) {
		super(widget);
		this.charObjs = new Vector<CharObj>();

		PdfField field = widget.field;
		int formFlags = field.getQuadding();
		// A quadding of -1 is treated as 0, so the text is left-aligned with no vertical shift.
		if (formFlags == -1) {
			formFlags = 0;
		}
		this.align = formFlags;
		float fontSize = widget.getFontSize();
		if (fontSize == 0.0f) {
			this.autoFontSizing = true;
			// Auto sizing here needs only the text rectangle and the field, because this.font is
			// still null at this point.
			fontSize = this.calcAutoFontSize();
		}

		// this.font is null here, so createFont cannot take its reuse-current-font branch.
		this.font = this.createFont(widget.getFontName(), fontSize, widget.getTextColor().intValue());
	}

	/**
	 * The box runs from the given top-left corner by width and height, and its bottom edge is used
	 * as the baseline. Each box is chained to the previous one with index one higher; the first
	 * keeps the index CharObj was built with.
	 */
	private void addChar(int charXBegin, int charYBegin, int width, int height, char ch, char unicode, TextObj renderedText) {
		int charXEnd = charXBegin + width;
		int charYEnd = charYBegin + height;
		int baseline = charYEnd;
		CharObj charObj = new CharObj(charXBegin, charYBegin, charXEnd, charYEnd, baseline, ch, unicode, renderedText);
		if (!this.charObjs.isEmpty()) {
			CharObj prevchar = this.charObjs.lastElement();
			charObj.prevChar = prevchar;
			if (prevchar != null) {
				prevchar.nextChar = charObj;
				charObj.index = prevchar.index + 1;
			}
		}

		this.charObjs.add(charObj);
	}

	private void adjustHorzAlignment(TextObj renderedText, XYRect textRect, float xRendering) {
		int idx;
		int i;
		int len;
		if ((this.align & 1) != 0) {
			// xRendering is the pen position when the line was cut, so this gives the used width
			// from the rect's left edge. Example: rect width 200 and line end 120 give a shift of
			// 40 to center or 80 to right-align.
			int xTextEnd = (int)(xRendering + 0.5f) - textRect.x;

			int marginAdjust = (textRect.width - xTextEnd) / 2;
			len = renderedText.glyphArraySize * 2;
			int[] pts = renderedText.xyUserPts;
			// Only even entries of xyUserPts (the x coordinates) are shifted; the line's hit boxes
			// get the same shift.
			for (i = 0; i < len; i += 2) {
				int[] arr = pts;
				int n = i;
				arr[n] = arr[n] + marginAdjust;
			}
			idx = this.charObjs.size() - len / 2;
			this.translateCharObjs(idx, len / 2, marginAdjust, 0);
		} else 
			if ((this.align & 2) != 0) {
				int xTextEnd = (int)(xRendering + 0.5f) - textRect.x;

				int marginAdjust = textRect.width - xTextEnd;
				int len2 = renderedText.glyphArraySize * 2;
				int[] pts = renderedText.xyUserPts;
				for (i = 0; i < len2; i += 2) {
					int[] arr = pts;
					int n = i;
					arr[n] = arr[n] + marginAdjust;
				}
				idx = this.charObjs.size() - len2 / 2;
				this.translateCharObjs(idx, len2 / 2, marginAdjust, 0);
			}
	}

	private float calcAutoFontSize(int targetExtent, int currentExtent) {
		// Scales the current size by the ratio of available to used extent. Example: 10pt text 250
		// wide in a 200 rect gives 8. A currentExtent of 0 yields an infinite or NaN float.
		return this.font.size * (float)targetExtent / (float)currentExtent;
	}

	private Vector<CharObj> getCharObjs() {
		// A null vector is rebuilt through the widget's render pass; an empty vector is the
		// fallback so callers never see null.
		if (this.charObjs == null) {
			this.widget.createRenderObjs();
			if (this.charObjs == null) {
				this.charObjs = new Vector<CharObj>();
			}
		}
		return this.charObjs;
	}

	private Vector<RenderObj> renderCombObjs(XYRect widgetRect) {
		Vector<RenderObj> combObjs = new Vector<RenderObj>();
		float bwidth = this.widget.getBorderWidth();
		// Dividers are inset by half the border width so they meet the inner edge of the stroked
		// border.
		float offset = bwidth / 2.0f;
		PdfColor fillColor = this.widget.getForeColor();
		float clipX1 = (float)widgetRect.x + offset;
		float clipY1 = (float)widgetRect.y + offset;
		float clipX2 = (float)(widgetRect.x + widgetRect.width - 1) - offset;
		float clipY2 = (float)(widgetRect.y + widgetRect.height - 1) - offset;
		XYRect r = PdfUtils.createClipBox(widgetRect.x, widgetRect.y, clipX2, clipY2, offset);
		int clr = fillColor.intValue();
		int combCount = this.widget.field.getMaxLength();
		// maxLength cells need maxLength-1 dividers. Example: width 100, border 2 and maxLength 5
		// give cells 19.6 wide, with the first divider at x+20.6. A maxLength of 0 or 1 draws
		// none.
		float combWidth = ((float)widgetRect.width - bwidth) / combCount;
		int i = 0;
		while (i < combCount - 1) {
			Path path = new Path();
			// clipX1 advances one cell per iteration, so each divider sits one cell to the right
			// of the previous one.
			path.moveTo((clipX1 += combWidth), clipY1);
			path.lineTo(clipX1, clipY2);
			path.close();
			combObjs.addElement(new PathObj(r, clr, bwidth, path, 2, 1, null, null, null));
			float segX = (float)widgetRect.x + offset;
			float segY = (float)widgetRect.y + offset;
			// Stored relative to the inset corner so renderBorders can scale them into
			// appearance-stream coordinates.
			this.combSegments.add(new Pair<Float, Float>(clipX1 - segX, clipY1 - segY));
			this.combSegments.add(new Pair<Float, Float>(clipX1 - segX, clipY2 - segY));
			++i;
		}
		return combObjs;
	}

	private Vector<TextObj> renderTextObjs() {
		Vector<TextObj> textObjs = new Vector<TextObj>();
		String text = this.widget.getDisplayText();
		if (text == null) {
			return textObjs;
		}
		// Characters are read from text at the same index as these codes, so the mapping must
		// yield one code per character.
		char[] singleByteCharCodes = this.font.mapToCharCode(text, true);
		int len = singleByteCharCodes.length;
		char[] chars = new char[len];
		char[] toUnicodeCharCodes = new char[len];
		int[] xPositions = new int[len];
		boolean multiline = false;
		PdfField field = this.widget.field;
		// Flag bit 4096 or field type 3 switches on wrapping and top-aligned lines.
		if (field.flagIsSet(4096) || this.widget.field.getType() == 3) {
			multiline = true;
		}
		// A positive maxLength is required because the comb cell width divides by it.
		boolean isCombField = this.widget.field.isCombField() && this.widget.field.getMaxLength() > 0;
		int textColor = this.widget.getTextColor().intValue();
		// The border only narrows comb cells when the fore color is valid.
		int borderWidth = 0;
		if (this.widget.getForeColor().isValid()) {
			borderWidth = this.widget.getBorderWidth();
		}
		XYRect textRect = this.getTextRect();
		boolean done = false;
		// Each pass lays out the whole text with the current font; auto sizing swaps the font and
		// restarts, so charObjs is cleared at the top of every pass.
		while (!done) {
			this.charObjs.removeAllElements();
			PdfFont pdfFont = this.font;
			float[] charWidths = new float[len];
			pdfFont.fontObj.gfxFont.getGlyphWidths(singleByteCharCodes, 0, len, pdfFont.fontObj.fontSize, charWidths);
			int fontSize = this.font.fontObj.fontSize;
			int lineSpacing = this.getLineSpacing();
			// Multiline text starts one leading gap below the top; single-line text is centered.
			// Example: y=10, height 30 and size 10 give 20 when centered; with line spacing 12,
			// multiline gives 12.
			int yTextBegin = multiline && !this.widget.field.hasDropDown() ? textRect.y + (lineSpacing - fontSize) : textRect.y + (textRect.height - fontSize) / 2;
			int baseline = yTextBegin + this.font.getAscent() + (lineSpacing - fontSize);
			int yTextEnd = yTextBegin + fontSize;
			int xTextEnd = textRect.x + (textRect.width - 1);
			int yTextEndMax = textRect.y + (textRect.height - 1);
			// The first line already overflows. The code either grows the widget, or, for type 2
			// fields with fixed size and format type 0, pulls the baseline up to the smallest of
			// the limit, the line end and top plus ascent.
			if (yTextEnd > yTextEndMax) {
				if (this.allowAnnotResize) {
					yTextEndMax = this.resizeAnnot(yTextEnd, yTextEndMax);
				} else if (!this.autoFontSizing && this.widget.field.getType() == 2) {
					int formatType;
					PdfWidgetAnnot aWidget = this.widget;
					// Format type comes from the widget, then from the field, and defaults to 0.
					if (aWidget.formatType != -1) {
						formatType = aWidget.formatType;
					} else if (aWidget.field != null) {
						formatType = aWidget.field.formatType;
					} else {
						formatType = 0;
					}
					if (formatType == 0) {
						int ascent = this.font.getAscent();
						baseline = Math.min(Math.min(yTextEndMax, yTextEnd), textRect.y + ascent);
					}
				}
			} else if (baseline > yTextEnd && this.widget.field.getType() == 2) {
				// For type 2 fields, a baseline below the line's bottom is raised, but never above
				// top plus ascent.
				baseline = Math.max(yTextEnd, textRect.y + this.font.getAscent());
			}
			XYRect clipRect = this.getTextRect();
			XYRect lineRect = new XYRect(textRect.x, yTextBegin, 0, fontSize);
			TextObj renderText = new TextObj(lineRect, this.font.fontObj);
			renderText.color = textColor;
			if(this.widget.getOpacity() != 100){
				renderText.setFillOpacity( this.widget.getOpacity() / 100d );
				renderText.setBlendMode(0);
			}
			renderText.userClipBox = clipRect;
			float combWidth = 0.0f;
			float xRendering = textRect.x;
			XYRect widgetRect = this.widget.getDevRect();
			if (isCombField) {
				// This is integer division, so the cell width is truncated. Example: (100-2)/5
				// gives 19, not 19.6.
				combWidth = (widgetRect.width - borderWidth) / this.widget.field.getMaxLength();
				xRendering = xRendering + (float)(borderWidth / 2);
			}
			// lastCharWidth only changes once, when a zero-width glyph needs the missing-char width
			float lastCharWidth = -1.0f;
			float combAdjust = 0.0f;
			int lastBreakChIdx = -1;
			int chStartIdx = 0;
			int chIdx = 0;
			while (chIdx < len) {
				char ch = text.charAt(chIdx);
				float chWidth = charWidths[chIdx];
				// Zero-width glyphs get the font's missing-char width, computed once per pass.
				if (chWidth == 0.0f) {
					if (lastCharWidth == -1.0f) {
						lastCharWidth = this.font.getMissingCharWidth(charWidths);
					}
					chWidth = lastCharWidth;
				}
				if (isCombField) {
					// Half the spare cell width goes before the glyph and half after. Example:
					// cell 19 and glyph 7 give 6 on each side, so pens advance 19 per character.
					combAdjust = (combWidth - chWidth) / 2.0f;
					xRendering = xRendering + combAdjust;
				}
				chars[chIdx] = ch;
				toUnicodeCharCodes[chIdx] = (char)this.font.fontObj.gfxFont.getToUnicode().mapToCharCode(ch);
				// Positions are recorded before the break decision so a wrapped line can be
				// replayed from chStartIdx.
				xPositions[chIdx] = (int)(xRendering + 0.5f);
				boolean breakLine = false;
				// A newline both forces a break and marks the break point; a space only marks a
				// possible break point.
				if (ch == '\n') {
					lastBreakChIdx = chIdx;
					breakLine = true;
				} else if (ch == ' ') {
					lastBreakChIdx = chIdx;
				}
				if (xRendering + chWidth > xTextEnd) {
					breakLine = true;
				}
				// Single-line fields never wrap; overflowing text simply runs past the clip box.
				if (!multiline) {
					breakLine = false;
				}
				// The first character never triggers a width break, so it stays on the first line
				// even if wider than the box.
				if (breakLine && (chIdx > 0 || ch == '\n')) {
					// With no space or newline since the line start, the break falls before the
					// current character, but at least one character is emitted. Example: start 3
					// and current 7 emit 3..6; if start equals current, that one character is
					// emitted.
					if (lastBreakChIdx == -1) {
						lastBreakChIdx = Math.max(chIdx - 1, chStartIdx);
					}
					for (int i = chStartIdx; i <= lastBreakChIdx; ++i) {
						if (chars[i] == '\n') {
							// A newline is drawn as a space with a zero-width hit box, so hit
							// boxes keep one entry per text character.
							renderText.addChar(' ', ' ', xPositions[i], baseline);
							this.addChar(xPositions[i], yTextBegin, 0, fontSize, chars[i], toUnicodeCharCodes[i], renderText);
							continue;
						}
						renderText.addChar(chars[i], toUnicodeCharCodes[i], xPositions[i], baseline);
						float charWidth = charWidths[i] == 0.0f ? lastCharWidth : charWidths[i];
						this.addChar(xPositions[i], yTextBegin, (int)(charWidth + 0.5f), fontSize, chars[i], toUnicodeCharCodes[i], renderText);
					}
					float xText2 = xRendering + 1.0f;
					renderText.finish((int)xText2, yTextBegin + (int)(this.font.size + 0.5f));
					textObjs.addElement(renderText);
					// Alignment must follow finish and the hit-box additions, because it shifts
					// the last glyphArraySize boxes.
					this.adjustHorzAlignment(renderText, textRect, xRendering);
					xRendering = textRect.x;
					baseline += lineSpacing;
					yTextBegin += lineSpacing;
					yTextEnd += lineSpacing;
					if (yTextEnd > yTextEndMax && this.allowAnnotResize) {
						yTextEndMax = this.resizeAnnot(yTextEnd, yTextEndMax);
						// The clip rect is refreshed because resizing changed the widget rect it
						// derives from.
						clipRect = this.getTextRect();
					}
					lineRect = new XYRect(textRect.x, yTextBegin, 0, this.font.fontObj.fontSize);
					renderText = new TextObj(lineRect, this.font.fontObj);
					renderText.color = textColor;
					renderText.userClipBox = clipRect;
					if(this.widget.getOpacity() != 100){
						renderText.setFillOpacity( this.widget.getOpacity() / 100d );
						renderText.setBlendMode(0);
					}
					// Scanning resumes just after the break point, so characters past it are
					// re-measured at the left edge of the next line.
					chIdx = lastBreakChIdx + 1;
					lastBreakChIdx = -1;
					chStartIdx = chIdx;
					continue;
				}
				xRendering = xRendering + chWidth;
				++chIdx;
				if (isCombField && chIdx < len) {
					xRendering = xRendering + combAdjust;
				}
			}
			// Whatever follows the last break is flushed as the final line, with the same newline
			// handling and alignment.
			if (chStartIdx < len) {
				if (yTextEnd > yTextEndMax && this.allowAnnotResize) {
					yTextEndMax = this.resizeAnnot(yTextEnd, yTextEndMax);
					renderText.userClipBox = this.getTextRect();
				}
				for (chIdx = chStartIdx; chIdx <= len - 1; ++chIdx) {
					if (chars[chIdx] == '\n') {
						renderText.addChar(' ', ' ', xPositions[chIdx], baseline);
						this.addChar(xPositions[chIdx], yTextBegin, 0, fontSize, chars[chIdx], toUnicodeCharCodes[chIdx], renderText);
						continue;
					}
					renderText.addChar(chars[chIdx], toUnicodeCharCodes[chIdx], xPositions[chIdx], baseline);
					float charWidth = charWidths[chIdx] == 0.0f ? lastCharWidth : charWidths[chIdx];
					this.addChar(xPositions[chIdx], yTextBegin, (int)(charWidth + 0.5f), fontSize, chars[chIdx], toUnicodeCharCodes[chIdx], renderText);
				}
				float xText2 = xRendering + 1.0f;
				renderText.finish((int)xText2, yTextBegin + (int)(this.font.size + 0.5f));
				textObjs.addElement(renderText);
				this.adjustHorzAlignment(renderText, textRect, xRendering);
			}
			this.adjustVertAlignment(textObjs, textRect);
			if (this.autoFontSizing) {
				// Only the last line's box is checked for width; a width overflow is fixed before
				// a height overflow.
				XYRect textBBox = renderText.userBBox;
				if (textBBox.x + (textBBox.width - 1) > xTextEnd) {
					textObjs.removeAllElements();
					this.font = this.createFont(this.widget.getFontName(), this.calcAutoFontSize(textRect.width, textBBox.width), textColor);
					continue;
				}
				if (yTextEnd > yTextEndMax) {
					textObjs.removeAllElements();
					// Example: rect height 30 with the last line ending 6 past the limit scales
					// the font by 30/36.
					this.font = this.createFont(this.widget.getFontName(), this.calcAutoFontSize(textRect.height, yTextEnd - yTextEndMax + textRect.height), textColor);
					continue;
				}
			}
			done = true;
		}
		return textObjs;
	}

	private int resizeAnnot(int yTextEnd, int yTextEndMax) {
		XYRect widgetRect = this.widget.getDevRect();
		// Example: a line ending at 130, a limit of 120 and height 40 grow the rect to 50; the new
		// limit returned is the line end.
		widgetRect.height = yTextEnd - yTextEndMax + widgetRect.height;
		this.widget.assignDevRect(widgetRect);
		return yTextEnd;
	}

	private void translateCharObjs(int idx, int n, int dx, int dy) {
		Vector<CharObj> charObjs = this.getCharObjs();
		int end = idx + n;
		for (int i = idx; i < end; ++i) {
			CharObj charObj = charObjs.elementAt(i);
			charObj.xBegin += dx;
			charObj.yBegin += dy;
			charObj.xEnd += dx;
			charObj.yEnd += dy;
			charObj.baseline += dy;
		}
	}

	protected void adjustVertAlignment(Vector<TextObj> textObjs, XYRect alignmentRect) {
		// Every line moves down by half of the rect height minus ascent. Example: height 30 and
		// ascent 8 shift by 11, whatever the line count. Odd entries of xyUserPts are the y
		// values.
		if ((this.align & 16) != 0) {
			int firstbaseline = alignmentRect.height - this.font.getAscent();
			int marginAdjust = firstbaseline / 2;
			for (TextObj renderedText : textObjs) {
				int len = renderedText.glyphArraySize * 2;
				int[] pts = renderedText.xyUserPts;
				for (int i = 1; i < len; i += 2) {
					int n = i;
					pts[n] = pts[n] + marginAdjust;
				}
			}
			this.translateCharObjs(0, marginAdjust);
		}
	}

	@Override
    protected float calcAutoFontSize() {
		int minAutoFontSize = 4;
		float autoFontSizePct1 = 0.24f;
		float autoFontSizePct2 = 0.7f;
		XYRect textRect = this.getTextRect();
		// Example: a 200x40 rect gives xLimit 9.6, xFontSize 48 and yFontSize 6.72, so the size is
		// 6.72. A comb of 10 cuts xFontSize to 4.8, which is below 9.6, so the size becomes 3.6.
		float xLimit = autoFontSizePct1 * (float)textRect.height;
		float xFontSize = autoFontSizePct1 * (float)textRect.width;
		float yFontSize = autoFontSizePct2 * xLimit;
		// The height-based size never drops below 4; the width-based branch below has no such
		// floor.
		if (yFontSize < (float)minAutoFontSize) {
			yFontSize = minAutoFontSize;
		}
		PdfField field = this.widget.field;
		if (field.isCombField()) {
			float fltComb = field.getMaxLength();
			xFontSize /= fltComb;
		}
		float autoFontSize = yFontSize;
		if (xFontSize < xLimit) {
			autoFontSize = 0.75f * xFontSize;
		}
		// Multiline fields are capped at 12.
		if ((field.getType() == 3 || field.flagIsSet(4096)) && autoFontSize > 12.0f) {
			autoFontSize = 12.0f;
		}
		return autoFontSize;
	}

	PdfFont createFont(String rsrcName, float fontSize, int fontColor) {
		GfxFont gfxFont = null;
		ParseObject acroFormFontsObj = null;
		CpdfRender core = this.widget.annotList.getPdfRender();
		// Lookup order: the current font if its short name matches, then the renderer's
		// font-object cache, then the form's font resource.
		if (this.font != null && this.font.getShortName().equals(rsrcName)) {
			gfxFont = this.font.fontObj.gfxFont;
		} else {
			FontObj fontObj = core.fontObjCacheGet(rsrcName);
			if (fontObj != null) {
				gfxFont = fontObj.gfxFont;
			} else {
				Object fontDictObj;
				XRef xref;
				acroFormFontsObj = this.widget.findFormFontResource(rsrcName);
				// The resource reference is fetched from the cross-reference table, and only a
				// dictionary result builds a GfxFont.
				if (acroFormFontsObj != null && (fontDictObj = (xref = this.widget.xref).fetch((PDFRef)acroFormFontsObj.xpdfObj)) instanceof PDFDict) {
					gfxFont = GfxFont.makeFont(xref, "/" + rsrcName, (PDFRef)acroFormFontsObj.xpdfObj, (PDFDict)fontDictObj);
					PdfFont.mapBuiltInFont(gfxFont);
				}
			}
		}
		PdfFont pdfFont = null;
		if (gfxFont != null) {
			// Fonts whose resource name is a base-14 name get the base-14 subclass.
			pdfFont = PdfFont.CPdfBase14.getBase14Id(gfxFont.rsrcName) != -1 ?
			/*assigned this font to a base14 font*/
			new PdfFont.CPdfBase14(gfxFont, fontSize, fontColor, core) : 
				new PdfFont(gfxFont, fontSize, fontColor, core);
		} else {
			// With no GfxFont found, the font is built from the name alone, as base-14 if the name
			// matches.
			int base14Id = PdfFont.CPdfBase14.getBase14Id(rsrcName);
			if (base14Id != -1) {
				pdfFont = new PdfFont.CPdfBase14(PdfFont.CPdfBase14.shortNames[base14Id], fontSize, fontColor, core);
			} else {
				pdfFont = new PdfFont(rsrcName, fontSize, fontColor, core);
			}
		}
		return pdfFont;
	}

	public final int getFontHeight() {
		return this.font.fontObj.fontSize;
	}

	@Override
    final String getFontRsrcName() {
		return this.font.fontObj.gfxFont.rsrcName;
	}

	protected int getHorzTextPad() {
		// Border styles 3 and 4 pad by three times the border width; otherwise the pad is 1.5
		// times it when the fore color is valid, else 0. Example: width 2 gives 6 or 3.
		return this.widget.getBorderStyle() == 4 || this.widget.getBorderStyle() == 3 ? (int)((float)this.widget.getBorderWidth() * 1.5f * 2.0f) : (this.widget.getForeColor().isValid() ? (int)(1.5f * (float)this.widget.getBorderWidth()) : 0);
	}

	protected float getLeading() {
		// Used only for the appearance stream's first-baseline offset; getLineSpacing applies the
		// same 1.2 ratio in integer form.
		return 1.2f;
	}

	public int getLineSpacing() {
		// Integer arithmetic truncates. Example: size 11 gives 13.
		return this.font.fontObj.fontSize * 12 / 10;
	}

	public final XYRect getTextRect() {
		XYRect widgetRect = this.widget.getDevRect();
		int res = this.getHorzTextPad();
		int res2 = this.getVertTextPad();
		// The padding is removed from both sides. Example: 100x30 with pad 3 gives 94x24.
		return new XYRect(widgetRect.x + res, widgetRect.y + res2, widgetRect.width - res * 2, widgetRect.height - res2 * 2);
	}

	protected int getVertTextPad() {
		return this.widget.getBorderStyle() == 4 || this.widget.getBorderStyle() == 3 ? (int)((float)this.widget.getBorderWidth() * 1.5f * 2.0f) : (this.widget.getForeColor().isValid() ? (int)(1.5f * (float)this.widget.getBorderWidth()) : 0);
	}

	@Override
    protected final WidgetRenderer.RenderAppearanceResult renderAppearanceStream(DataOutputStream dos) throws Exception {
		WidgetRenderer.RenderAppearanceResult renderResult = new WidgetRenderer.RenderAppearanceResult();
		renderResult.fontName = this.widget.getFontName();
		this.renderBorders(dos);

		// The operators are written as marked content: a save, a clip rectangle inset by the
		// border width, then the text block, closed in reverse order.
		dos.writeBytes("/Tx BMC\n");
		dos.writeBytes("q\n");
		float borderWidth = this.widget.getUserBorderWidth();
		XYRect widgetRect = this.widget.getUserRect();
		dos.writeBytes(PdfUtils.fltToNumberStr(borderWidth, 4));
		dos.write(32);
		dos.writeBytes(PdfUtils.fltToNumberStr(borderWidth, 4));
		dos.write(32);
		if (this.widget.rotate == 0) {
			// User-rect values are divided by 100 while the border width is used as is; rotated
			// widgets swap width and height.
			dos.writeBytes(PdfUtils.fltToNumberStr((float)widgetRect.width / 100.0f - 2.0f * borderWidth, 4));
			dos.write(32);
			dos.writeBytes(PdfUtils.fltToNumberStr((float)widgetRect.height / 100.0f - borderWidth * 2.0f, 4));
		} else {
			dos.writeBytes(PdfUtils.fltToNumberStr((float)widgetRect.height / 100.0f - 2.0f * borderWidth, 4));
			dos.write(32);
			dos.writeBytes(PdfUtils.fltToNumberStr((float)widgetRect.width / 100.0f - borderWidth * 2.0f, 4));
		}
		dos.writeBytes(" re\n");
		dos.writeBytes("W\n");
		dos.writeBytes("n\n");
		this.renderHighlightsStream(dos);
		int prevTextColor = this.widget.getTextColor().intValue();
		dos.writeBytes(PdfUtils.renderColorOp(this.widget.getTextColor(), false));
		dos.write(10);
		dos.writeBytes("BT\n");
		dos.writeBytes("/");
		dos.writeBytes(renderResult.fontName);
		dos.write(32);
		dos.writeBytes(PdfWidgetAnnot.fltToNumberString(this.font.size, 2));
		dos.writeBytes(" Tf\n");
		int ascent = this.font.getAscent();
		// The first baseline sits a fifth of the ascent below the ascent line. Example: ascent 10
		// gives 2.
		int firstBaseline = (int)((float)ascent * (this.getLeading() - 1.0f));
		int yPos = 0;
		int xPos = 0;
		// The start point depends on rotation, because each Td offset is written relative to the
		// previous run's position.
		if (this.widget.rotate == 90) {
			xPos = widgetRect.x + widgetRect.width;
			yPos = widgetRect.y;
		} else if (this.widget.rotate == 270 || this.widget.rotate == -90) {
			xPos = widgetRect.x;
			yPos = widgetRect.y + widgetRect.height;
		} else {
			xPos = widgetRect.x;
			yPos = widgetRect.y;
		}
		Vector<RenderObj> renderObjs = this.widget.getRenderObjs();
		int objCount = renderObjs.size();
		for (int i = 0; i < objCount; ++i) {
			RenderObj renderObj = renderObjs.elementAt(i);
			if (renderObj instanceof TextObj) {
				TextObj renderText = (TextObj)renderObj;
				char[] textData = null;
				float maxHeight = (float)renderText.userBBox.height * 0.24f * 100.0f;
				String encodedStr = new String(renderText.getStringBuffer());
				encodedStr = PdfUtils.encodeText(encodedStr, this.font.fontObj, false);
				// Comb text drops the encoded string's first and last character and writes each
				// remaining one as its own Tj, stepping by x deltas. Only the first step carries
				// the vertical centering offset.
				if (this.combSegments != null && this.combSegments.size() > 0) {
					int[] coords = renderText.getXYUserPts();
					int end = encodedStr.length() - 1;
					textData = new char[end - 1];
					encodedStr.getChars(1, end, textData, 0);
					float yOffset = this.widget.rotate != 0 ? ((float)widgetRect.width - maxHeight) / 2.0f : ((float)widgetRect.height - maxHeight) / 2.0f;
					float prevWidth = 0.0f;
					for (int coordIdx = 0; coordIdx < coords.length / 2; ++coordIdx) {
						float xPos2 = ((float)coords[2 * coordIdx] - renderText.userBBox.x) * 0.24f * 100.0f;
						dos.writeBytes(PdfWidgetAnnot.intToNumberString((int)(xPos2 - prevWidth), 4, 100));
						prevWidth = xPos2;
						dos.write(32);
						dos.writeBytes(PdfWidgetAnnot.intToNumberString((int)yOffset, 4, 100));
						dos.writeBytes(" Td\n");
						String combFigure = String.format("(%c)", Character.valueOf(textData[coordIdx]));
						dos.writeBytes(combFigure);
						dos.writeBytes(" Tj\n");
						yOffset = 0.0f;
					}
					continue;
				}
				// A hook for subclasses to emit a color change; the base version writes nothing.
				prevTextColor = this.renderTextColor(renderText, prevTextColor, dos);
				int yDev = renderText.userBBox.y + ascent + firstBaseline;
				// If ascent plus the first-baseline offset falls below the run's box, only the
				// ascent is used.
				if (yDev > renderText.userBBox.y + renderText.userBBox.height) {
					yDev = renderText.userBBox.y + ascent;
				}
				CpdfRender renderer = this.widget.annotList.getPdfRender();
				XYPoint pos = renderer.cvtDevToScaledUser(renderText.xyUserPts[0], yDev, this.widget.getPageNum());
				int xNew = pos.x;
				int yNew = pos.y;
				// Rotation swaps and negates the axes of the relative offset.
				if (this.widget.rotate == 90) {
					dos.writeBytes(PdfWidgetAnnot.intToNumberString(yNew - yPos, 4, 100));
					dos.write(32);
					dos.writeBytes(PdfWidgetAnnot.intToNumberString(xPos - xNew, 4, 100));
				} else if (this.widget.rotate == 270 || this.widget.rotate == -90) {
					dos.writeBytes(PdfWidgetAnnot.intToNumberString(yPos - yNew, 4, 100));
					dos.write(32);
					dos.writeBytes(PdfWidgetAnnot.intToNumberString(xNew - xPos, 4, 100));
				} else {
					dos.writeBytes(PdfWidgetAnnot.intToNumberString(xNew - xPos, 4, 100));
					dos.write(32);
					dos.writeBytes(PdfWidgetAnnot.intToNumberString(yNew - yPos, 4, 100));
				}
				dos.writeBytes(" Td\n");
				dos.writeBytes(encodedStr);
				dos.writeBytes(" Tj\n");
				// The position is remembered so the next run's Td is relative to this one.
				xPos = xNew;
				yPos = yNew;
			}
		}
		dos.writeBytes("ET\n");
		dos.writeBytes("Q\n");
		dos.writeBytes("EMC\n");
		return renderResult;
	}

	@Override
    protected final void renderBorders(DataOutputStream dos) throws Exception {
		super.renderBorders(dos);
		float borderWidth = this.widget.getUserBorderWidth();
		PdfColor phCol = this.widget.getForeColor();
		// Dividers are only stroked when segments exist, the border has width and the fore color
		// is valid.
		if (this.combSegments != null && this.combSegments.size() > 0 && borderWidth > 0.0f && phCol.isValid()) {
			// segments come in pairs: top and bottom point of one comb divider
			Iterator<Pair<Float, Float>> it = this.combSegments.iterator();
			while (it.hasNext()) {
				Pair<Float, Float> ls1 = it.next();
				float x1 = ls1.first.floatValue();
				float y11 = ls1.second.floatValue();
                // renderCombObjs always adds segments two at a time, so this second next() has a
                // partner; its x equals the first because dividers are vertical.
                ls1 = it.next();
				float y12 = ls1.second.floatValue();
				x1 = x1 * 0.24f * 100.0f;
				int ix1 = (int)x1;
				y11 = y11 * 0.24f * 100.0f;
				int iy1 = (int)y11;
				y12 = y12 * 0.24f * 100.0f;
				int iy2 = (int)y12;
				String linepts = String.format("%s %s m\n", PdfWidgetAnnot.intToNumberString(ix1, 4, 100), PdfWidgetAnnot.intToNumberString(iy2, 4, 100));
				dos.writeBytes(linepts);
				linepts = String.format("%s %s l\n", PdfWidgetAnnot.intToNumberString(ix1, 4, 100), PdfWidgetAnnot.intToNumberString(iy1, 4, 100));
				dos.writeBytes(linepts);
			}
			// A single closing stroke covers every divider path written above.
			dos.writeBytes("s\n");
		}
	}

	/**
	 * Empty hook for subclasses; it runs inside the clip and before the text block.
	 */
	protected void renderHighlightsStream(DataOutputStream dos) throws Exception {
	}

	protected int renderTextColor(TextObj renderText, int prevTextColor, DataOutputStream dos) throws Exception {
		return prevTextColor;
	}

	@Override
    public Vector<RenderObj> renderToObjects(XYRect targetWidgetRect, int widgetPageNum, boolean popup) {
		Vector<RenderObj> renderObjs = super.renderToObjects(targetWidgetRect, widgetPageNum, popup);
		PdfColor fillColor = this.widget.getForeColor();
		// Dividers need a comb field, a valid fore color and border style 0, 1 or 2; combSegments
		// is rebuilt on each such call, dropping earlier segments.
		if (this.widget.field.isCombField() && fillColor.isValid()) {
			int borderStyle = this.widget.getBorderStyle();
			if (borderStyle == 1 || borderStyle == 2 || borderStyle == 0) {
				this.combSegments = new ArrayList<Pair<Float, Float>>();
				Vector<RenderObj> combObjs = this.renderCombObjs(targetWidgetRect);
				for (RenderObj renderObj : combObjs) {
					renderObjs.addElement(renderObj);
				}
			}
		}
		if (this.widget.getDisplayText() != null) {
			// Text objects are appended after any dividers; renderTextObjs also refills charObjs
			// as a side effect.
			Vector<TextObj> textObjs = this.renderTextObjs();
			for (RenderObj renderObj : textObjs) {
				renderObjs.addElement(renderObj);
			}
		}
		return renderObjs;
	}

	/**
	 * Moves every character's hit box vertically by dy and leaves x unchanged; used by vertical
	 * alignment.
	 */
	public final void translateCharObjs(int idx, int dy) {
		Vector<CharObj> charObjs = this.getCharObjs();
		CharObj charObj = null;
		for (int i = 0; i < charObjs.size(); ++i) {
			charObj = charObjs.get(i);
			charObj.xBegin += 0;
			charObj.yBegin += dy;
			charObj.xEnd += 0;
			charObj.yEnd += dy;
			charObj.baseline += dy;
		}
	}
}
