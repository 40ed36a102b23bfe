package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.PDFObserver;

/**
 * JBIG2Decode filter. The globals stream is kept; decoding JBIG2 segments is not available in
 * this build, so the filter reports that once and yields no data, and such images are left out.
 */
final class JBIG2Stream extends FilterStream {
	private final Object globalsStream;
	/**
	 * Keeps the message to one per stream object, however often the stream is reset.
	 */
	private boolean reported;

	JBIG2Stream(PDFStream str, Object globalsStream) {
		super(str);
		this.globalsStream = globalsStream;
	}

	final void reset() {
		reset(null);
	}

	final void reset(PDFObserver observer) {
		str.reset();
		if (!reported) {
			reported = true;
			PDFError.error(getPos(), "JBIG2 decoding is not supported"
					+ (globalsStream instanceof PDFStream ? " (with globals)" : ""));
		}
	}

	final int getChar() {
		// Always end of data, so every reader sees an empty stream.
		return -1;
	}

	final int lookChar() {
		return -1;
	}

	/**
	 * Would decode the page into buf, reduced by scale; returns -1 as no decoder is available.
	 */
	final int readImage(byte[] buf, int offset, int width, int height, int scale, PDFObserver observer,
			int progressStart, int progressStop) {
		return -1;
	}
}
