package com.tf.thinkdroid.pdf.java.font;

import java.util.Arrays;

/**
 * Scratch arrays a glyph is rasterized into: a coverage grid (renderedToArray), or per-row
 * linked lists of (x, coverage) cells in links, xLocs and counters.
 */
public final class Filler {
	public int[] counters;
	public int[] links;
	public short[] xLocs;
	public int renderHeight;
	public boolean renderedToArray;

	public Filler(int size, boolean renderedToArray) {
		counters = new int[size];
		links = new int[size];
		xLocs = new short[size];
		this.renderedToArray = renderedToArray;
	}

	/**
	 * Doubles the list arrays, keeping their contents.
	 */
	public final void growArrays() {
		// Grows counters along with links and xLocs so all three keep one length.
		int n = links.length * 2;
		counters = Arrays.copyOf(counters, n);
		links = Arrays.copyOf(links, n);
		xLocs = Arrays.copyOf(xLocs, n);
	}

	/**
	 * Clears len entries of a from start to value, growing a first when needed.
	 */
	public final void fill(int[] a, int start, int value, int len) {
		// Only counters is grown, with a new array that replaces the field. Callers must reread
		// counters rather than keep the old reference.
		if (a == counters && start + len > counters.length) {
			counters = new int[start + len];
			a = counters;
		}
		Arrays.fill(a, start, start + len, value);
	}

	public final void fill(int[] a, int value) {
		Arrays.fill(a, value);
	}

	public final void fill(short[] a, short value) {
		Arrays.fill(a, value);
	}
}
