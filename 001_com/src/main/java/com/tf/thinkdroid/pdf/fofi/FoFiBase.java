package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base of the font program parsers: the program's bytes (len of them from start) with checked
 * big-endian readers, and the glyph tables the renderer draws from.
 */
public class FoFiBase {
	public byte[] file;
	int start;
	int len;

	public int nGlyphs;
	public int[] charToGlyphTable;
	public String[] glyphNameTable;
	public Path[] glyphPaths;
	public boolean[] glyphPathLoaded;
	public float glyphBoxHeight = 1000;

	FoFiBase(byte[] file, int len) {
		this.file = file;
		// Readers add start to every position and check it against len, not against file.length.
		this.start = 0;
		this.len = len;
	}

	/**
	 * The contents of a font file, or null when it cannot be read.
	 */
	public static byte[] readFile(String fileName) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
			byte[] buf = new byte[8192];
			int n;
			// The loop stops at end of stream, where read returns -1.
			while ((n = in.read(buf)) > 0) {
				baos.write(buf, 0, n);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

	/**
	 * Builds the outline of one glyph into glyphPaths; a format without outlines only marks the
	 * glyph as done.
	 */
	public void loadGlyphPath(int glyph) {
		// A glyph outside the table is ignored, as is a font with no table.
		if (glyphPathLoaded != null && glyph >= 0 && glyph < glyphPathLoaded.length) {
			glyphPathLoaded[glyph] = true;
		}
	}

	final int getS8(int pos) throws FoFiBoundsException {
		if (pos < 0 || pos >= len) {
			throw new FoFiBoundsException();
		}
		// This is a signed byte in -128..127.
		return file[start + pos];
	}

	final int getU8(int pos) throws FoFiBoundsException {
		if (pos < 0 || pos >= len) {
			throw new FoFiBoundsException();
		}
		return file[start + pos] & 0xff;
	}

	final char getChar(int pos) throws FoFiBoundsException {
		return (char) getU8(pos);
	}

	final int getS16BE(int pos) throws FoFiBoundsException {
		int x = getU16BE(pos);
		// The value is sign extended, e.g. 0xFFFE gives -2.
		return (x & 0x8000) != 0 ? x - 0x10000 : x;
	}

	final int getU16BE(int pos) throws FoFiBoundsException {
		// Both bytes must lie within len.
		if (pos < 0 || pos + 1 >= len) {
			throw new FoFiBoundsException();
		}
		return ((file[start + pos] & 0xff) << 8) | (file[start + pos + 1] & 0xff);
	}

	final int getU32BE(int pos) throws FoFiBoundsException {
		if (pos < 0 || pos + 3 >= len) {
			throw new FoFiBoundsException();
		}
		// The top bit lands in the sign, so values from 0x80000000 up come back negative.
		return ((file[start + pos] & 0xff) << 24) | ((file[start + pos + 1] & 0xff) << 16)
				| ((file[start + pos + 2] & 0xff) << 8) | (file[start + pos + 3] & 0xff);
	}

	/**
	 * An unsigned big-endian number of size bytes (1 to 4).
	 */
	final int getUVarBE(int pos, int size) throws FoFiBoundsException {
		// A size of 0 returns 0. With a size of 4 the result can be negative, as in getU32BE.
		if (pos < 0 || pos + size > len) {
			throw new FoFiBoundsException();
		}
		int x = 0;
		for (int i = 0; i < size; ++i) {
			x = (x << 8) | (file[start + pos + i] & 0xff);
		}
		return x;
	}

	final boolean checkRegion(int pos, int size) {
		// The middle test rejects a negative size and an int overflow of pos + size.
		return pos >= 0 && pos + size >= pos && pos + size <= len;
	}
}
