package com.tf.common.imageutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

/**
 * Reads a device independent bitmap (a bitmap header and its bits, without a file header) as a
 * BMP file: the 14 byte file header is put in front so that a BMP decoder reads it.
 */
public final class DIBInputStream extends InputStream {

	private final InputStream dib;
	// the file header and the bitmap header, then the rest of the bitmap; made on the first read
	private InputStream in;

	public DIBInputStream(InputStream dib) {
		this.dib = dib;
	}

	/**
	 * Builds the file header once, on the first read; later reads reuse in, and constructing reads
	 * nothing.
	 */
	private InputStream open() throws IOException {
		if (in != null) {
			return in;
		}
		// A DIB starts with the 4-byte size of its bitmap header; the whole header is read so the
		// bits offset can be worked out.
		byte[] header = readFully(dib, 4);
		int headerSize = le(header, 0, 4);
		// A size below 4 reads nothing more.
		byte[] rest = readFully(dib, Math.max(0, headerSize - 4));
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(header);
		info.write(rest);
		byte[] infoBytes = info.toByteArray();

		int bitCount;
		int colors = 0;
		int compression = 0;
		// A 12-byte header keeps the bit count at offset 10 and has no compression or color count;
		// larger headers keep them at 14, 16 and 32.
		if (headerSize == 12) {
			bitCount = le(infoBytes, 10, 2);
		} else {
			bitCount = le(infoBytes, 14, 2);
			compression = le(infoBytes, 16, 4);
			colors = le(infoBytes, 32, 4);
		}
		// A color count of 0 below 16 bits means a full palette: 8 bits give 256 entries.
		if (colors == 0 && bitCount < 16) {
			colors = 1 << bitCount;
		}
		// Entries take 3 bytes after a 12-byte header, 4 otherwise: 256 × 4 = 1024 bytes.
		int paletteSize = colors * (headerSize == 12 ? 3 : 4);
		// bit field masks follow a plain info header
		if (headerSize == 40 && compression == 3) {
			paletteSize += 12;
		}
		// For an 8-bit image with a 40-byte header: 14 + 40 + 1024 = 1078.
		int offBits = 14 + headerSize + paletteSize;

		byte[] fileHeader = new byte[14];
		fileHeader[0] = 'B';
		fileHeader[1] = 'M';
		// the file size is unknown here; decoders do not need it
		putLE(fileHeader, 10, offBits);

		InputStream head = new ByteArrayInputStream(concat(fileHeader, infoBytes));
		in = new SequenceInputStream(head, dib);
		return in;
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[Math.min(length, 8192)];
		int off = 0;
		while (off < length) {
			int n = in.read(buf, 0, Math.min(buf.length, length - off));
			if (n < 0) {
				throw new IOException("Truncated bitmap header");
			}
			b.write(buf, 0, n);
			off += n;
		}
		return b.toByteArray();
	}

	private static int le(byte[] b, int off, int len) {
		int v = 0;
		// Bytes past the end of a short header read as zero.
		for (int i = 0; i < len && off + i < b.length; i++) {
			v |= (b[off + i] & 0xff) << (8 * i);
		}
		return v;
	}

	private static void putLE(byte[] b, int off, int value) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (value >>> (8 * i));
		}
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Override
	public int read() throws IOException {
		return open().read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return open().read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		dib.close();
	}
}
