/*
 * Decodes run-length data one run at a time: fillBuf reads the next run into buf, getChar and
 * lookChar serve bytes from it, and reset rewinds the source and clears the buffered run.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * RunLengthDecode filter: a length byte n below 128 copies the next n+1 bytes, above 128 repeats
 * the next byte 257-n times, and 128 ends the data.
 */
final class RunLengthStream extends FilterStream {
	/**
	 * 128 bytes holds the longest run: a literal of 127+1 bytes or a repeat of 257-129.
	 */
	private final byte[] buf = new byte[128];
	private int bufPtr;
	private int bufEnd;
	private boolean eof;

	RunLengthStream(PDFStream str) {
		super(str);
		bufPtr = bufEnd = 0;
		eof = false;
	}

	final void reset() {
		str.reset();
		bufPtr = bufEnd = 0;
		eof = false;
	}

	final int getChar() {
		return (bufPtr >= bufEnd && !fillBuf()) ? -1 : (buf[bufPtr++] & 0xff);
	}

	final int lookChar() {
		return (bufPtr >= bufEnd && !fillBuf()) ? -1 : (buf[bufPtr] & 0xff);
	}

	private boolean fillBuf() {
		if (eof) {
			return false;
		}
		int c = str.getChar();
		// Both the end code and the end of the source set eof, which stays set until reset.
		if (c == 0x80 || c == -1) {
			eof = true;
			return false;
		}
		int n;
		if (c < 0x80) {
			n = c + 1;
			for (int i = 0; i < n; ++i) {
				int b = str.getChar();
				if (b == -1) {
					// A literal cut short keeps the bytes read so far.
					n = i;
					eof = true;
					break;
				}
				buf[i] = (byte) b;
			}
		} else {
			n = 0x101 - c;
			int b = str.getChar();
			if (b == -1) {
				eof = true;
				return false;
			}
			for (int i = 0; i < n; ++i) {
				buf[i] = (byte) b;
			}
		}
		bufPtr = 0;
		bufEnd = n;
		return n > 0;
	}
}
