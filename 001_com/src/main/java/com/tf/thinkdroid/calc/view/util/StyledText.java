/*
 * Holds one run of text with a single CellFont, drawn with its own Paint. Its width, height and
 * super/subscript baseline offset are measured whenever the zoom is set. Instances come from a
 * shared pool through obtain, which copies a base paint and re-measures, and go back through
 * release. derive and subtext make pieces with the same style and other content, and subtext
 * returns this piece itself when the requested range is its whole content.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;

/**
 * Note: a StyledText is only used to be drawn.
 */
public final class StyledText implements CharSequence {
	/**
	 * Pool of released instances, holding at most 50. Properties are reset when an instance is obtained.
	 */
	private static ArrayList<StyledText> pool = new ArrayList<StyledText>();

	/**
	 * One measurer serves every piece; it is prepared again with each piece's paint before it
	 * measures.
	 */
	private static SafeTextMeasurer safeMeasurer = new SafeTextMeasurer();

	/**
	 * Rejects null arguments and a zoom of zero or less.
	 */
	private static void checkParameters(Paint baseFont, String content, CellFont font, float zoomFactor) {
		if (baseFont == null) {
			throw new IllegalArgumentException("baseFont is null");
		}
		if (content == null) {
			throw new IllegalArgumentException("content is null");
		}
		if (font == null) {
			throw new IllegalArgumentException("cellFont is null");
		}
		if (zoomFactor <= 0f) {
			throw new IllegalArgumentException("invalid zoomFactor: " + zoomFactor);
		}
	}

	/**
	 * A pooled instance has its own paint overwritten with a copy of baseFont, as the constructor
	 * does for a new one, so pieces never share a Paint object.
	 */
	public static StyledText obtain(Paint baseFont, String content, CellFont cellFont, float zoomFactor) {
		StyledText result;
		if (!pool.isEmpty()) {
			result = pool.remove(pool.size() - 1);
			checkParameters(baseFont, content, cellFont, zoomFactor);
			
			result.content = content;
			result.cellFont = cellFont;
			result.textPaint.set(baseFont);
			result.setZoomFactor(zoomFactor);
		} else {
			result = new StyledText(baseFont, content, cellFont, zoomFactor);
		}

		return result;
	}

	/**
	 * Adds the piece to the pool unless 50 are held, without clearing it; obtain resets it on
	 * reuse.
	 */
	public static void release(StyledText result) {
		if (StyledText.pool.size() < 50) {
			StyledText.pool.add(result);
		}
	}

	CellFont cellFont;
	/** Total width including all leading/trailing spaces. */
	float width;
	float height;
	float relativeBaseline;
	float zoomFactor;

	String content;
	Paint textPaint;

	private Paint.FontMetrics tempFontMetrics = new Paint.FontMetrics();

	private StyledText(Paint baseFont, String content, CellFont cellFont, float zoomFactor) {
		checkParameters(baseFont, content, cellFont, zoomFactor);
		this.content = content;
		this.cellFont = cellFont;

		Paint innerTextPaint = new Paint();
		this.textPaint = innerTextPaint;
		innerTextPaint.set(baseFont);

		setZoomFactor(zoomFactor);
	}

	@Override
	public final char charAt(int index) {
		return content.charAt(index);
	}

	/**
	 * Same paint, cell font and zoom with new content, as a pooled piece.
	 */
	final StyledText derive(String newContent) {
		return obtain(textPaint, newContent, cellFont, zoomFactor);
	}

	public final CellFont getCellFont() {
	    return cellFont;
	}

	public final String getContent() {
		return content;
	}

	public final float getContentWidth() {
	    return width;
	}

	public final Paint getTextPaint() {
		return textPaint;
	}

	@Override
	public final int length() {
		return content.length();
	}

	/**
	 * Passes the paint, cell font and zoom to PaintUtils.injectBasicStyles, then re-measures. The
	 * height is leading + descent - ascent, with the ascent negative as Android reports it; for
	 * example ascent -20, descent 5 and leading 2 give 27.
	 */
	public final void setZoomFactor(float zoomFactor) {
	    this.zoomFactor = zoomFactor;
		PaintUtils.injectBasicStyles(textPaint, cellFont, zoomFactor);

		SafeTextMeasurer tm = StyledText.safeMeasurer;
		tm.prepare(textPaint);
		this.width = tm.measureText(this.content);

		Paint.FontMetrics fontMetrics = tempFontMetrics;
		textPaint.getFontMetrics(fontMetrics);
		height = fontMetrics.leading + fontMetrics.descent - fontMetrics.ascent;

		// relativeBaseline is only offset for super- or subscript; otherwise it is zero.
		if (cellFont.isSuper()) {
            relativeBaseline = PaintUtils.getSuperScriptOffset(fontMetrics);
        } else if (cellFont.isSub()) {
            relativeBaseline = PaintUtils.getSubScriptOffset(fontMetrics);
        } else {
            relativeBaseline = 0f;
        }
	}

	@Override
	public final CharSequence subSequence(int start, int end) {
	    // Unlike subtext, a new piece here gets its own clone of the cell font as well as a copy
	    // of the paint.
	    StyledText subseq = null;
	    if (start == 0 && end == this.content.length()) {
	        subseq = this;
	    } else {
	        Paint innerTextPaint = new Paint();
	        innerTextPaint.set(textPaint);
	        CellFont cellFont = (CellFont) this.cellFont.clone();
	        subseq = StyledText.obtain(innerTextPaint, content.substring(start, end), cellFont, zoomFactor);
	    }
	    return subseq;
	}

	/**
	 * A start of 0 returns this piece itself, so the caller then shares it; any other start gives
	 * a new pooled piece with the same style.
	 */
	final StyledText subtext(int start) {
	    if (start == 0) {
	        return this;
	    }

	    return obtain(textPaint, this.content.substring(start), cellFont, zoomFactor);
	}

	/**
	 * Returns this piece when the range is its whole content; otherwise it returns a new pooled
	 * piece with the same paint, cell font and zoom.
	 */
	final StyledText subtext(int start, int end) {
	    if (start == 0 && end == this.content.length()) {
	        return this;
	    }

	    return obtain(textPaint, this.content.substring(start, end), cellFont, zoomFactor);
	}

	@Override
	public final String toString() {
		return content;
	}
}
