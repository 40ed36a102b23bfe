/*
 * Inflates the wrapped stream's bytes, fed in chunks of up to 4096, through a java.util.zip
 * Inflater. Decoded bytes are handed out from a 4096-byte buffer. getChar and lookChar go through
 * the predictor when one was set up, while getRawChar always gives the inflated bytes before
 * prediction.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * FlateDecode filter for data without a predictor, with the TIFF predictor, or with four colour
 * components; the image code reads the predictor parameters from its fields.
 */
public final class FastFlateStream extends FilterStream {
	private final Inflater inflater = new Inflater();
	private final byte[] in = new byte[4096];
	private final byte[] out = new byte[4096];
	private int outPtr;
	private int outEnd;
	private boolean eof;
	/**
	 * These keep the values as given, even when the predictor was rejected, so the image code can
	 * read them.
	 */
	int predictor;
	int columns;
	int colors;
	int bitsPerComponent;

	FastFlateStream(PDFStream str, int predictor, int columns, int colors, int bits) {
		super(str);
		this.predictor = predictor;
		this.columns = columns;
		this.colors = colors;
		this.bitsPerComponent = bits;
		if (predictor != 1) {
			pred = new StreamPredictor(this, predictor, columns, colors, bits);
			// A predictor that StreamPredictor rejects is dropped, and the bytes pass through
			// unpredicted.
			if (!pred.ok) {
				pred = null;
			}
		}
	}

	final void reset() {
		str.reset();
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
				int n = inflater.inflate(out);
				if (n > 0) {
					outEnd = n;
					return true;
				}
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
					// The source ran out before the deflate data ended; this is treated as a
					// normal end.
					if (len == 0) {
						eof = true;
						return false;
					}
					inflater.setInput(in, 0, len);
				}
			}
		} catch (DataFormatException e) {
			// Corrupt data is logged at the current position and ends the stream; bytes already
			// handed out stay valid.
			PDFError.error(getPos(), "Bad flate data: " + e.getMessage());
			eof = true;
			return false;
		}
	}
}
