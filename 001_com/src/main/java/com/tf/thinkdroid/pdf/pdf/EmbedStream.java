package com.tf.thinkdroid.pdf.pdf;

/**
 * Reads a piece of another stream in place: up to length bytes when limited, else to its end.
 * Used for the objects packed into an object stream.
 */
final class EmbedStream extends BaseStream {
	/**
	 * Shared with the outer stream; every read here advances it.
	 */
	private final PDFStream str;
	private final boolean limited;
	/**
	 * Bytes left when limited, lowered by each byte read.
	 */
	private int length;

	EmbedStream(PDFStream str, PDFDict dict, Object unused, boolean limited, int length) {
		super(dict);
		this.str = str;
		this.limited = limited;
		this.length = length;
	}

	/**
	 * Position operations only log an error and change nothing.
	 */
	final PDFStream makeSubStream(int start, boolean limitedA, int lengthA, PDFDict dictA) {
		PDFError.error(-1, "Internal: called makeSubStream() on EmbedStream");
		return null;
	}

	/**
	 * Cannot rewind. Reading carries on wherever the outer stream is.
	 */
	final void reset() {
	}

	final int getChar() {
		if (limited && length == 0) {
			return -1;
		}
		int c = str.getChar();
		if (c != -1) {
			--length;
		}
		return c;
	}

	final int lookChar() {
		if (limited && length == 0) {
			return -1;
		}
		return str.lookChar();
	}

	final int getPos() {
		return str.getPos();
	}

	final void setPos(int pos, int dir) {
		PDFError.error(-1, "Internal: called setPos() on EmbedStream");
	}

	final int getStart() {
		PDFError.error(-1, "Internal: called getStart() on EmbedStream");
		return 0;
	}

	final void moveStart(int delta) {
		PDFError.error(-1, "Internal: called moveStart() on EmbedStream");
	}

	final int getLength() {
		// When limited, this is the count remaining, not the original length.
		return limited ? length : str.getLength();
	}
}
