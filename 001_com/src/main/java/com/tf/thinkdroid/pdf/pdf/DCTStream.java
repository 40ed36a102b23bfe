package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * DCTDecode (JPEG) filter. The whole JPEG is decoded by the platform's decoder on reset; getChar
 * then gives the pixels as R, G, B bytes row by row, and readLine gives one row of RGB values,
 * reduced by a scale factor. JPEGs the platform cannot decode (CMYK) are reported and give no
 * data.
 */
final class DCTStream extends FilterStream {
	/**
	 * Only used in the error message when decoding fails.
	 */
	private final int colorXform;
	private int[] pixels;
	private int width;
	private int height;
	private int pos;	// byte position in the R, G, B sequence
	private int row;	// next row for readLine

	DCTStream(PDFStream str, int colorXform) {
		super(str);
		this.colorXform = colorXform;
	}

	final void reset() {
		str.reset();
		// The whole encoded stream is buffered, because the platform decoder needs all of it at
		// once.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
		int c;
		while ((c = str.getChar()) != -1) {
			baos.write(c);
		}
		byte[] data = baos.toByteArray();
		// State is cleared before decoding, so a failed decode leaves the stream at its end:
		// lookChar and getChar give -1.
		pixels = null;
		width = height = 0;
		pos = 0;
		row = 0;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			bmp = null;
		}
		if (bmp == null) {
			PDFError.error(getPos(), "Unsupported JPEG data (color transform " + colorXform + ")");
			return;
		}
		width = bmp.getWidth();
		height = bmp.getHeight();
		pixels = new int[width * height];
		// Pixels come out as ARGB ints, one row after another, with a stride of width.
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// The int array is a separate copy, so the bitmap's memory can be freed now.
		bmp.recycle();
	}

	final void close() {
		pixels = null;
		super.close();
	}

	final int getChar() {
		int c = lookChar();
		if (c != -1) {
			pos++;
		}
		return c;
	}

	final int lookChar() {
		// Each pixel gives 3 bytes, so the data ends at pixels.length * 3.
		if (pixels == null || pos >= pixels.length * 3) {
			return -1;
		}
		// pos 7 is pixel 2 (7 / 3), component 1 (7 % 3), which is the green byte.
		int p = pixels[pos / 3];
		switch (pos % 3) {
		case 0:
			return (p >> 16) & 0xff;
		case 1:
			return (p >> 8) & 0xff;
		default:
			return p & 0xff;
		}
	}

	/**
	 * Fills line with the next row of pixels (0xRRGGBB), each the top-left pixel of a scale by
	 * scale cell, inverted when invert is set.
	 */
	final void readLine(int[] line, boolean invert, int scale) {
		if (scale < 1) {
			scale = 1;
		}
		// Each call moves down scale source rows. With scale 2, the third call reads source row 4.
		int y = row * scale;
		row++;
		// Past the last row, line is left unchanged.
		if (pixels == null || y >= height) {
			return;
		}
		// Division truncates: width 101 with scale 2 fills 50 entries. Entries beyond n keep their
		// old values.
		int n = Math.min(line.length, width / scale);
		for (int x = 0; x < n; ++x) {
			// The alpha byte is dropped.
			int p = pixels[y * width + x * scale] & 0xffffff;
			line[x] = invert ? (~p & 0xffffff) : p;
		}
	}
}
