/*
 * Bitmap glyph record holding a rendered bitmap, its size, baseline and horizontal offset, built
 * either from given values or by asking the font's RgxFont to fill itself for one glyph.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.pdf.GfxFont;

public final class GlyphObj {
	public Bitmap bitmap;
	public int width;
	public int height;
	public int baseline;
	public int xOffset;
	
	public GlyphObj(Bitmap bitmap, int width, int height, int baseline, int xOffset) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		this.baseline = baseline;
		this.xOffset = xOffset;
	}
	
	public GlyphObj(FontObj fontObj, int gNo, int renderMode, int charWidth) {
		GfxFont gfxFont = fontObj.gfxFont;
		
		try {
			if (gfxFont.getFontSrc() == 2) {
				RgxFont rgxFont = gfxFont.rgxFont;
				if (gNo < 256) {
					int glyphIndex = gfxFont.charToGlyphTable[gNo];
					
					// Equal neighbouring edge indexes mean the glyph has no edges, so nothing is
					// filled and the bitmap stays null.
					if ((rgxFont.edgeSet.indexes[glyphIndex + 1] - rgxFont.edgeSet.indexes[glyphIndex]) != 0)
						rgxFont.fillGlyph(this, glyphIndex, Math.max(renderMode, 1), fontObj.baseTransform, charWidth);
				}
			}
		} catch (Exception e) {
			// Any failure leaves a GlyphObj with null bitmap and zero metrics rather than
			// propagating.
			e.printStackTrace();
		}
	}
}
