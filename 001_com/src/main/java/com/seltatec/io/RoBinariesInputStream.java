package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads several RoBinaries one after another as one stream, in the given order.
 */
public final class RoBinariesInputStream extends InputStream {

	private final RoBinary[] binaries;

	/**
	 * Index of the binary being read; its stream is current.
	 */
	private int index = -1;

	private InputStream current;

	public RoBinariesInputStream(RoBinary[] binaries) {
		this.binaries = binaries;
	}

	/**
	 * Opens the next binary's stream, closing the current one; false when none is left.
	 */
	private boolean next() throws IOException {
		if (current != null) {
			current.close();
			current = null;
		}
		// With an empty array, the first read returns -1.
		if (index + 1 >= binaries.length)
			return false;
		index++;
		current = binaries[index].createInputStream();
		return true;
	}

	public final int read() throws IOException {
		if (current == null && !next())
			return -1;
		int b;
		// An empty or used-up part moves on to the next one, so empty binaries are passed over.
		while ((b = current.read()) < 0) {
			if (!next())
				return -1;
		}
		return b;
	}

	public final int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (current == null && !next())
			return -1;
		int n;
		// One call returns bytes of one binary only, so it can return fewer than len while more
		// follow.
		while ((n = current.read(b, off, len)) < 0) {
			if (!next())
				return -1;
		}
		return n;
	}

	public final long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			if (current == null && !next())
				break;
			long s = current.skip(n - skipped);
			if (s <= 0) {
				// the current part is used up, or cannot skip: read a byte to tell which
				if (current.read() < 0) {
					if (!next())
						break;
					continue;
				}
				s = 1;
			}
			skipped += s;
		}
		return skipped;
	}

	public final void close() throws IOException {
		if (current != null) {
			current.close();
			current = null;
		}
		// With index at the end, next always returns false, so reads after close give -1 without
		// reopening.
		index = binaries.length;
	}
}
