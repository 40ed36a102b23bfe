package com.tf.thinkdroid.pdf.pdf;

/**
 * Stands in for data that cannot be decoded (an unknown or bad filter): it is always at its end.
 */
final class EOFStream extends FilterStream {

	EOFStream(PDFStream str) {
		super(str);
	}

	/**
	 * There is nothing to rewind; the stream is always at its end.
	 */
	final void reset() {
	}

	final int getChar() {
		return -1;
	}

	final int lookChar() {
		return -1;
	}
}
