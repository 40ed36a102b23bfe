package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.java.font.EdgeGlyph;
import com.tf.thinkdroid.pdf.java.font.EdgeSet;
import com.tf.thinkdroid.pdf.java.font.Filler;

/**
 * A built-in rasterizer font: a base glyph set with its per-glyph x offsets and baselines, and
 * the italic slant of this variant. Glyphs are rendered as coverage into alpha bitmaps.
 */
public final class RgxFont {
	private final short[] xOffsets;
	private final short[] baselines;
	public final EdgeSet edgeSet;
	private final int slant;
	/**
	 * One filler serves every glyph of this font, and its counters hold the last render, so
	 * fillGlyph is synchronized.
	 */
	private final Filler filler = new Filler(4096, true);

	public RgxFont(short[] xOffsets, short[] baselines, EdgeSet edgeSet, int slant) {
		this.xOffsets = xOffsets;
		this.baselines = baselines;
		this.edgeSet = edgeSet;
		this.slant = slant;
	}

	/**
	 * Renders glyph glyphIndex at pixel size into glyph (bitmap, size, baseline, x offset). The
	 * transform only tells the orientation (its signs); charWidth is not needed for the shape.
	 */
	public final synchronized void fillGlyph(GlyphObj glyph, int glyphIndex, int pixelSize, int[] transform, int charWidth) {
		EdgeGlyph eg = new EdgeGlyph(edgeSet, glyphIndex, pixelSize, transform, slant, 100,
				baselines[glyphIndex], xOffsets[glyphIndex], filler);
		eg.transformAndRender(0, 0, transform, slant);
		int w = eg.scaledWidth;
		int h = eg.scaledHeight;
		// An empty glyph leaves the target unchanged.
		if (w <= 0 || h <= 0) {
			return;
		}
		// full coverage of one pixel is scaleDenom squared, in 16.16 fixed point
		long full = (long) eg.scaleDenom * eg.scaleDenom * 65536L;
		int[] pixels = new int[w * h];
		int[] counters = filler.counters;
		// Stops at the shorter of the pixel array and the counters.
		for (int i = 0; i < pixels.length && i < counters.length; ++i) {
			// Only the size of a counter counts, not its sign. With scaleDenom 4, full is 1048576
			// and a counter of 524288 gives alpha 127.
			long c = Math.abs((long) counters[i]);
			int alpha = full > 0 ? (int) Math.min(255, c * 255 / full) : 0;
			// The colour bits stay 0, and only alpha carries the coverage.
			pixels[i] = alpha << 24;
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		glyph.bitmap = bitmap;
		glyph.width = w;
		glyph.height = h;
		glyph.baseline = eg.scaledBaseline;
		glyph.xOffset = eg.scaledXOffset;
	}
}
