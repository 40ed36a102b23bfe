package com.tf.thinkdroid.pdf.java.font;

import java.io.ByteArrayOutputStream;

/**
 * The outlines of a rasterizer font as runs of x/y edge deltas, one run per glyph. Each glyph's
 * record in the font data starts at its offset with its start x, width and height (one byte
 * each), followed by the deltas up to the next record. Sizes are in font units at the set's
 * resolution.
 */
public final class EdgeSet {
	public int resolution;
	public byte[] deltaXYs;
	public int[] indexes;
	public int[] xStarts;
	public int[] Ws;
	public int[] Hs;

	public EdgeSet(int resolution) {
		this.resolution = resolution;
	}

	/**
	 * Reads the glyph records of data, whose n glyphs start at the given offsets (negative or out
	 * of range for an empty glyph).
	 */
	public final void setInfo(byte[] data, short[] offsets, int n) {
		indexes = new int[n + 1];
		xStarts = new int[n];
		Ws = new int[n];
		Hs = new int[n];
		for (int i = 0; i < n; ++i) {
			int off = offsets[i] & 0xffff;
			int next = data.length;
			for (int j = i + 1; j < n; ++j) {
				int o = offsets[j] & 0xffff;
				if (o > off && o <= data.length) {
					next = o;
					break;
				}
			}
			if (off + 3 <= data.length && off + 3 <= next) {
				xStarts[i] = data[off];
				Ws[i] = data[off + 1] & 0xff;
				Hs[i] = data[off + 2] & 0xff;
				indexes[i] = off + 3;
			} else {
				indexes[i] = off <= data.length ? off : -1;
			}
		}
		// the end of each glyph's run is the start of the next glyph's record; the runs are kept
		// without the records' headers, so that each one ends where the next one starts
		ByteArrayOutputStream runs = new ByteArrayOutputStream();
		for (int i = 0; i < n; ++i) {
			int end = data.length;
			for (int j = i + 1; j < n; ++j) {
				int o = offsets[j] & 0xffff;
				if (o >= indexes[i] && o <= data.length) {
					end = o;
					break;
				}
			}
			if (i + 1 < n && end < indexes[i]) {
				end = indexes[i];
			}
			if (indexes[i] >= 0) {
				int start = runs.size();
				runs.write(data, indexes[i], end - indexes[i]);
				indexes[i] = start;
			}
			if (i + 1 == n) {
				indexes[n] = runs.size();
			}
		}
		deltaXYs = runs.toByteArray();
		// an empty glyph's run starts where the next glyph's does
		for (int i = n - 1; i >= 0; --i) {
			if (indexes[i] < 0) {
				indexes[i] = indexes[i + 1];
			}
		}
		for (int i = 1; i < n; ++i) {
			if (indexes[i] < indexes[i - 1]) {
				indexes[i] = indexes[i - 1];
			}
		}
		if (indexes[n] < indexes[n - 1]) {
			indexes[n] = indexes[n - 1];
		}
	}

	/**
	 * Scaling from font units to pixels is fontSize / resolution.
	 */
	public static int getScaleNum(int resolution, int fontSize) {
		return fontSize;
	}

	public static int getScaleDenom(int resolution, int fontSize) {
		return resolution;
	}
}
