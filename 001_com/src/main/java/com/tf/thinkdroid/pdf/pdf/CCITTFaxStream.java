package com.tf.thinkdroid.pdf.pdf;

/**
 * CCITTFaxDecode filter. The parameters are kept for the image code (BlackIs1 decides which
 * runs are ink); decoding the Group 3/4 code itself is not available in this build, so the
 * filter reports that once and yields no data, and such images are left out.
 */
final class CCITTFaxStream extends FilterStream {
	private final int encoding;
	private final boolean endOfLine;
	private final boolean byteAlign;
	private final int columns;
	private final int rows;
	private final boolean endOfBlock;
	private final boolean black;
	/**
	 * Makes sure the unsupported-filter error is reported once per stream, however often reset is
	 * called.
	 */
	private boolean reported;

	CCITTFaxStream(PDFStream str, int encoding, boolean endOfLine, boolean byteAlign, int columns, int rows,
			boolean endOfBlock, boolean black) {
		super(str);
		this.encoding = encoding;
		this.endOfLine = endOfLine;
		this.byteAlign = byteAlign;
		this.columns = columns;
		this.rows = rows;
		this.endOfBlock = endOfBlock;
		this.black = black;
	}

	final boolean getBlackIs1() {
		return black;
	}

	final void reset() {
		str.reset();
		if (!reported) {
			reported = true;
			PDFError.error(getPos(), "CCITTFax decoding (K=" + encoding + ", " + columns + " columns) is not supported");
		}
	}

	/**
	 * Always end of data, so readers see an empty stream from the first read.
	 */
	final int getChar() {
		return -1;
	}

	final int lookChar() {
		return -1;
	}

	/**
	 * Reads the runs of the next row into buf (start and end of each run) and returns the number
	 * of entries; with no decoder, no row is read and 0 is returned.
	 */
	final int readRunLine(short[] buf) {
		return 0;
	}
}
