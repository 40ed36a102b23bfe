/*
 * Decodes FlateDecode data by pulling raw bytes from the wrapped stream into an Inflater and
 * buffering up to 4096 inflated bytes at a time. With a working predictor, each getChar goes
 * through it. read gathers many bytes at once through getChar.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * FlateDecode filter with a PNG predictor: the inflated rows go through pred, and getRawChar
 * gives the inflated bytes before prediction.
 */
final class FlateStream extends FilterStream {
	private final Inflater inflater = new Inflater();
	private final byte[] in = new byte[4096];
	private final byte[] out = new byte[4096];
	private int outPtr;
	private int outEnd;
	private boolean eof;

	FlateStream(PDFStream str, int predictor, int columns, int colors, int bits) {
		super(str);
		if (predictor != 1) {
			pred = new StreamPredictor(this, predictor, columns, colors, bits);
			if (!pred.ok) {
				pred = null;
			}
		}
	}

	final void reset() {
		str.reset();
		// Resetting both the source and the Inflater lets the stream be read again from its first
		// byte.
		inflater.reset();
		outPtr = outEnd = 0;
		eof = false;
	}

	final void close() {
		super.close();
	}

	final int getChar() {
		return pred != null ? pred.getChar() : getRawChar();
	}

	final int lookChar() {
		return pred != null ? pred.lookChar() : lookRawChar();
	}

	final int getRawChar() {
		return (outPtr >= outEnd && !fill()) ? -1 : (out[outPtr++] & 0xff);
	}

	/**
	 * Reads up to count decoded bytes; -1 at the end.
	 */
	public final int read(byte[] buffer, int offset, int count) {
		// Stops early at the end of the data. For example, asking for 10 bytes with 4 left returns
		// 4, and the next call returns -1; a count of 0 returns 0.
		int n = 0;
		int c;
		while (n < count && (c = getChar()) != -1) {
			buffer[offset + n++] = (byte) c;
		}
		return (n == 0 && count > 0) ? -1 : n;
	}

	private int lookRawChar() {
		return (outPtr >= outEnd && !fill()) ? -1 : (out[outPtr] & 0xff);
	}

	private boolean fill() {
		if (eof) {
			return false;
		}
		outPtr = outEnd = 0;
		try {
			while (true) {
				// Inflates first; new input is only fetched once the Inflater has no output left
				// and asks for more.
				int n = inflater.inflate(out);
				if (n > 0) {
					outEnd = n;
					return true;
				}
				// A finished stream and a request for a preset dictionary both end decoding; no
				// dictionary is ever supplied here.
				if (inflater.finished() || inflater.needsDictionary()) {
					eof = true;
					return false;
				}
				if (inflater.needsInput()) {
					int len = 0;
					int c;
					while (len < in.length && (c = str.getChar()) != -1) {
						in[len++] = (byte) c;
					}
					if (len == 0) {
						eof = true;
						return false;
					}
					inflater.setInput(in, 0, len);
				}
			}
		} catch (DataFormatException e) {
			PDFError.error(getPos(), "Bad flate data: " + e.getMessage());
			eof = true;
			return false;
		}
	}
}
