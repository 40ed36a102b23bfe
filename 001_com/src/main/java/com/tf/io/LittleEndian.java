package com.tf.io;

/**
 * Reads and writes little-endian numbers in byte arrays (the byte order of the binary Office
 * formats).
 */
public final class LittleEndian {

	private LittleEndian() {
	}

	/**
	 * The size bytes from offset as an unsigned little-endian number (size 1 to 8).
	 */
	public static long getNumber(byte[] data, int offset, int size) {
		long result = 0;
		for (int i = size - 1; i >= 0; i--) {
			// Bytes are read from the highest down, so 01 02 at size 2 gives 0x0201 = 513. At size
			// 8 a set top bit gives a negative long.
			result = (result << 8) | (data[offset + i] & 0xFF);
		}
		return result;
	}

	/**
	 * Writes the low size bytes of value at offset, least significant first.
	 */
	public static void putNumber(byte[] data, int offset, long value, int size) {
		for (int i = 0; i < size; i++) {
			// Bits above size bytes are dropped: putShort of -1 writes FF FF.
			data[offset + i] = (byte) (value >>> (8 * i));
		}
	}

	public static long getUInt(byte[] data, int offset) {
		return getNumber(data, offset, 4);
	}

	public static void putInt(byte[] data, int offset, int value) {
		putNumber(data, offset, value, 4);
	}

	public static void putShort(byte[] data, int offset, short value) {
		putNumber(data, offset, value, 2);
	}
}
