package com.seltatec.io;

import com.tf.io.ISeekable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stream over a byte array that can tell and move its position.
 */
public final class SeekableByteArrayInputStream extends ByteArrayInputStream implements ISeekable {

	public SeekableByteArrayInputStream(byte[] buf) {
		super(buf);
	}

	public final long getPointer() throws IOException {
		return pos;
	}

	/**
	 * Positions past the end read as end of stream.
	 */
	public final synchronized void seek(long p) throws IOException {
		if (p < 0)
			throw new IOException("negative position: " + p);
		// A position beyond count is clamped to it: seeking to 100 in 10 bytes leaves pos 10.
		pos = (int) Math.min(p, count);
	}

	public final int size() {
		return count;
	}
}
