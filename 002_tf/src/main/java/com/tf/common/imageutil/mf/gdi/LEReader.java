/*
 * Builds integers from little-endian bytes, with the lowest-addressed byte as the least
 * significant; callers must keep the offsets inside the array.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * Reads little-endian values out of a byte buffer.
 */
final class LEReader {

	private LEReader() { }

	static int get2Bytes(byte[] buffer, int offset) {
		// Masking with 0xff stops sign extension, so bytes 0x34, 0x12 give 0x1234, always 0 to
		// 65535.
		return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8);
	}

	static int get4Bytes(byte[] buffer, int offset) {
		// The byte at offset + 3 fills the sign bit, so 0x80 or above there gives a negative int.
		return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8)
				| ((buffer[offset + 2] & 0xff) << 16) | ((buffer[offset + 3] & 0xff) << 24);
	}
}
