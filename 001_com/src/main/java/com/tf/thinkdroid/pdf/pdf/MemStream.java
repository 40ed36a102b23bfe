/*
 * Reads a PDF stream from a byte array range shared with its sub-streams. start and bufEnd bound
 * the reads, bufPtr is the cursor, and length stays as declared, so getLength and setPos may reach
 * past bufEnd. At that point the read methods simply return -1.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class MemStream extends BaseStream {
	byte[] buf;
	int start;
	int length;
	int bufEnd;
	int bufPtr;

	public MemStream(byte[] buf, int start, int length, PDFDict dict) {
		super(dict);
		this.buf = buf;
		this.start = start;
		this.length = length;
		// bufEnd is computed from the unclamped values, and then both start and bufEnd are capped
		// at the array length so that reads stay inside buf.
		bufEnd = this.start + this.length;
		if (this.start > this.buf.length){
			this.start = this.buf.length;
		}
		if (bufEnd > this.buf.length){
			bufEnd = this.buf.length;
		}
		bufPtr = this.start;
	}

	final void close() {
	}

	/**
	 * Returns the byte as 0 to 255 and advances, or returns -1 at the end. lookChar does the same
	 * without advancing.
	 */
	final int getChar() {
		if (bufPtr >= bufEnd) {
			return -1;
		} else {
			return buf[bufPtr++] & 0xff;
		}
	}

	final int getLength() {
		return length;
	}

	final int getPos() {
		return bufPtr;
	}

	final int getStart() {
		return start;
	}

	final int lookChar() {
		if (bufPtr >= bufEnd) {
			return -1;
		} else {
			return buf[bufPtr] & 0xff;
		}
	}

	final PDFStream makeSubStream(int start, boolean hasLength, int length, PDFDict dict) {
		int subLength;
		// Uses the requested length only if it fits within this stream's declared range, otherwise
		// runs to its end. For example, a parent at 100 with length 50 and a sub at 120 with
		// length 40 give 30. The buffer is shared, not copied.
		if (hasLength && start + length <= this.start + this.length) {
			subLength = length;
		} else {
			subLength = this.start + this.length - start;
		}
		return new MemStream(buf, start, subLength, dict);
	}

	/**
	 * Shrinks the front of the range and rewinds the cursor. bufEnd is left unchanged.
	 */
	final void moveStart(int delta) {
		start += delta;
		length -= delta;
		bufPtr = start;
	}

	public final int read(byte[] b, int off, int len) {
		int n = 0;
		if (bufPtr < bufEnd) {
			n = Math.min(len, bufEnd - bufPtr);
			System.arraycopy(buf, bufPtr, b, off, n);
			bufPtr += n;
		}
		// Returns -1 only when nothing could be copied for a nonzero request, and a zero-length
		// request returns 0.
		if (n <= 0 && len != 0) {
			return -1;
		} else {
			return n;
		}
	}

	final byte[] readFully() {
		// Copies from start, not from the cursor, clamped to the bytes actually present and never
		// negative.
		int n = Math.max(0, Math.min(length, bufEnd - start));
		byte[] b = new byte[n];
		if (n > 0 && start >= 0) {
			System.arraycopy(buf, start, b, 0, n);
		}
		return b;
	}

	final void reset() {
		bufPtr = start;
	}

	final void setPos(int pos, int dir) {
		// A negative dir counts pos back from the declared end. For example, start 100, length 50
		// and pos 10 give 140. The result is clamped to the range from start to start+length.
		if (dir >= 0) {
			bufPtr = pos;
		} else {
			bufPtr = start + length - pos;
		}
		if (bufPtr < start) {
			bufPtr = start;
		} else if (bufPtr > start + length) {
			bufPtr = start + length;
		}
	}
}
