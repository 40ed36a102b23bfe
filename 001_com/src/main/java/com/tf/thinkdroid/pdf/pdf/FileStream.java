package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A base stream over a part of a file. Positions are file offsets. Sub-streams share the file
 * and seek before each buffer fill, so any number of them can be read in turn.
 */
final class FileStream extends BaseStream {
	private static final int BUF_SIZE = 4096;

	private final RandomAccessFile file;
	private int start;
	private final boolean limited;
	private int length;
	private final byte[] buf = new byte[BUF_SIZE];
	private int bufPtr;
	private int bufEnd;
	/**
	 * The read position is bufPos + bufPtr.
	 */
	private int bufPos;	// file offset of buf[0]
	/**
	 * -1 when no position is saved.
	 */
	private int savePos = -1;

	FileStream(RandomAccessFile file, int start, boolean limited, int length, PDFDict dict) {
		super(dict);
		this.file = file;
		this.start = start;
		this.limited = limited;
		this.length = length;
		bufPtr = bufEnd = 0;
		bufPos = start;
	}

	final PDFStream makeSubStream(int startA, boolean limitedA, int lengthA, PDFDict dictA) {
		return new FileStream(file, startA, limitedA, lengthA, dictA);
	}

	final void reset() {
		// Saves the current position so close can go back to it. A second reset overwrites the
		// saved value.
		savePos = bufPos + bufPtr;
		bufPos = start;
		bufPtr = bufEnd = 0;
	}

	final void close() {
		// the file belongs to the document; only the read position is given back
		if (savePos >= 0) {
			// Only restores a position saved by reset; otherwise close does nothing.
			bufPtr = bufEnd = 0;
			bufPos = savePos;
			savePos = -1;
		}
	}

	final int getChar() {
		return (bufPtr >= bufEnd && !fillBuf()) ? -1 : (buf[bufPtr++] & 0xff);
	}

	final int lookChar() {
		return (bufPtr >= bufEnd && !fillBuf()) ? -1 : (buf[bufPtr] & 0xff);
	}

	final int getPos() {
		return bufPos + bufPtr;
	}

	/**
	 * A negative dir counts pos back from the end of the file.
	 */
	final void setPos(int pos, int dir) {
		// A file of size 1000 with pos 100 and dir -1 gives offset 900.
		if (dir >= 0) {
			bufPos = pos;
		} else {
			int size;
			try {
				size = (int) file.length();
			} catch (IOException e) {
				size = 0;
			}
			// Clamped so the offset never goes below 0.
			if (pos > size) {
				pos = size;
			}
			bufPos = size - pos;
		}
		bufPtr = bufEnd = 0;
	}

	final int getStart() {
		return start;
	}

	final int getLength() {
		if (limited) {
			return length;
		}
		try {
			// When not limited, the stream runs to the end of the file.
			return (int) file.length() - start;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * A limited length shrinks by the same delta, so the end does not move.
	 */
	final void moveStart(int delta) {
		start += delta;
		if (limited) {
			length -= delta;
		}
		bufPtr = bufEnd = 0;
		bufPos = start;
	}

	private boolean fillBuf() {
		// Moves past the bytes of the buffer just used.
		bufPos += bufEnd;
		bufPtr = bufEnd = 0;
		if (limited && bufPos >= start + length) {
			return false;
		}
		int n = BUF_SIZE;
		// The last fill is cut at the end: with start 0 and length 5000, the second fill reads 904
		// bytes.
		if (limited && bufPos + n > start + length) {
			n = start + length - bufPos;
		}
		try {
			// Seek and read happen under one lock, so sub-streams on other threads cannot move the
			// file pointer in between.
			synchronized (file) {
				file.seek(bufPos);
				int got = 0;
				while (got < n) {
					int r = file.read(buf, got, n - got);
					// Short reads loop until n bytes are read; end of file stops the loop early.
					if (r <= 0) {
						break;
					}
					got += r;
				}
				bufEnd = got;
			}
		} catch (IOException e) {
			// An I/O error counts as the end of the data.
			bufEnd = 0;
		}
		return bufEnd > 0;
	}

	/**
	 * Reads the whole stream (from its start) in one call.
	 */
	final byte[] readFully() {
		// Reads from start; it neither uses nor moves the buffered read position.
		int len = getLength();
		if (len < 0) {
			len = 0;
		}
		byte[] data = new byte[len];
		int got = 0;
		try {
			synchronized (file) {
				file.seek(start);
				while (got < len) {
					int r = file.read(data, got, len - got);
					if (r <= 0) {
						break;
					}
					got += r;
				}
			}
		} catch (IOException e) {
			// what was read is kept
		}
		// Trimmed to the bytes actually read.
		if (got < len) {
			byte[] d = new byte[got];
			System.arraycopy(data, 0, d, 0, got);
			data = d;
		}
		return data;
	}
}
