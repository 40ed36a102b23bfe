/*
 * Decodes one bit per decodeBit call, keeping the interval width in a, the code register in c, the
 * bits left before the next byte in ct, and the current and next input bytes in buf0 and buf1.
 * Each context's state and more-probable symbol live in a JArithmeticDecoderStats that decodeBit
 * reads and updates through the four tables. Calls go setStream, start, then decodeBit; restart
 * carries the registers into a later data segment and cleanup drains the rest of the limit.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The MQ arithmetic decoder of JBIG2 and JPEG 2000 (ITU-T T.88 annex E). Bytes come from a
 * stream, at most dataLen of them when a length is set; past that 0xff is read.
 */
final class JArithmeticDecoder {

	/**
	 * Indexed by a context's state; every entry already sits in the upper 16 bits, so it is
	 * subtracted from a directly.
	 */
	private static final int[] qeTab = {
		0x56010000, 0x34010000, 0x18010000, 0x0AC10000, 0x05210000, 0x02210000, 0x56010000, 0x54010000,
		0x48010000, 0x38010000, 0x30010000, 0x24010000, 0x1C010000, 0x16010000, 0x56010000, 0x54010000,
		0x51010000, 0x48010000, 0x38010000, 0x34010000, 0x30010000, 0x28010000, 0x24010000, 0x22010000,
		0x1C010000, 0x18010000, 0x16010000, 0x14010000, 0x12010000, 0x11010000, 0x0AC10000, 0x09C10000,
		0x08A10000, 0x05210000, 0x04410000, 0x02A10000, 0x02210000, 0x01410000, 0x01110000, 0x00850000,
		0x00490000, 0x00250000, 0x00150000, 0x00090000, 0x00050000, 0x00010000, 0x56010000
	};
	/**
	 * This table and the two below are indexed like qeTab: next state after an MPS decode, next
	 * state after an LPS decode, and whether an LPS flips the context's MPS.
	 */
	private static final int[] nmpsTab = {
		1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16,
		17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32,
		33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46
	};
	private static final int[] nlpsTab = {
		1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14,
		15, 16, 17, 18, 19, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
		30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46
	};
	private static final int[] switchTab = {
		1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	private long buf0;
	private long buf1;
	/**
	 * c and a hold unsigned 32-bit values in longs; each shift and subtraction is masked with
	 * 0xffffffffL to stay in that range.
	 */
	private long c;
	private long a;
	private int ct;
	private PDFStream str;
	private int dataLen;
	private boolean limitStream;

	JArithmeticDecoder() {
	}

	final void setStream(BufStream strA, int dataLenA) {
		str = strA;
		dataLen = dataLenA;
		limitStream = true;
	}

	/**
	 * With dataLen 1, the first call drops it to 0 and reads a byte; the second drops it to -1 and
	 * returns 0xff without reading, and restart later uses how far below zero it went.
	 */
	private int readByte() {
		if (limitStream) {
			--dataLen;
			if (dataLen < 0) {
				return 0xff;
			}
		}
		int b = str.getChar();
		return b < 0 ? 0xff : b;
	}

	final void start() {
		buf0 = readByte();
		buf1 = readByte();

		// INITDEC
		c = (buf0 ^ 0xff) << 16;
		byteIn();
		c = (c << 7) & 0xffffffffL;
		ct -= 7;
		a = 0x80000000L;
	}

	/**
	 * Goes on with the next dataLenA bytes of the same stream (a new coding pass), keeping the
	 * decoder state.
	 */
	final void restart(int dataLenA) {
		if (dataLen >= 0) {
			dataLen = dataLenA;
		} else if (dataLen == -1) {
			dataLen = dataLenA;
			buf1 = readByte();
		} else {
			// Bits already taken from 0xff fill: dataLen -3 and ct 2 give k = 2 * 8 - 2 = 14. Fill
			// added 0 to c, so each real byte now adds what the fill left out, shifted into place;
			// with k 14 the first byte shifts 8, the second 6, leaving ct 2.
			int k = (-dataLen - 1) * 8 - ct;
			dataLen = dataLenA;
			long cAdd = 0;
			boolean prevFF = false;
			while (k > 0) {
				buf0 = readByte();
				int nBits;
				if (prevFF) {
					cAdd += 0xfe00 - (buf0 << 9);
					nBits = 7;
				} else {
					cAdd += 0xff00 - (buf0 << 8);
					nBits = 8;
				}
				prevFF = buf0 == 0xff;
				if (k > nBits) {
					cAdd <<= nBits;
					k -= nBits;
				} else {
					cAdd <<= k;
					ct = nBits - k;
					k = 0;
				}
			}
			c = (c + cAdd) & 0xffffffffL;
			buf1 = readByte();
		}
	}

	/**
	 * Skips what is left of the limited data.
	 */
	final void cleanup() {
		if (limitStream) {
			while (dataLen > 0) {
				buf0 = buf1;
				buf1 = readByte();
			}
		}
	}

	final int decodeBit(int context, JArithmeticDecoderStats stats) {
		int bit;
		int iCx = stats.iCxTab[context] & 0xff;
		int mpsCx = stats.mpsCxTab[context];
		long qe = qeTab[iCx] & 0xffffffffL;
		a = (a - qe) & 0xffffffffL;
		if (c < a) {
			if ((a & 0x80000000L) != 0) {
				bit = mpsCx;
			} else {
				// MPS_EXCHANGE
				if (a < qe) {
					bit = 1 - mpsCx;
					if (switchTab[iCx] != 0) {
						stats.mpsCxTab[context] = (byte) (1 - mpsCx);
					}
					stats.iCxTab[context] = (byte) nlpsTab[iCx];
				} else {
					bit = mpsCx;
					stats.iCxTab[context] = (byte) nmpsTab[iCx];
				}
				// RENORMD
				do {
					if (ct == 0) {
						byteIn();
					}
					a = (a << 1) & 0xffffffffL;
					c = (c << 1) & 0xffffffffL;
					--ct;
				} while ((a & 0x80000000L) == 0);
			}
		} else {
			c = (c - a) & 0xffffffffL;
			// LPS_EXCHANGE
			if (a < qe) {
				bit = mpsCx;
				stats.iCxTab[context] = (byte) nmpsTab[iCx];
			} else {
				bit = 1 - mpsCx;
				if (switchTab[iCx] != 0) {
					stats.mpsCxTab[context] = (byte) (1 - mpsCx);
				}
				stats.iCxTab[context] = (byte) nlpsTab[iCx];
			}
			a = qe;
			// RENORMD
			do {
				if (ct == 0) {
					byteIn();
				}
				a = (a << 1) & 0xffffffffL;
				c = (c << 1) & 0xffffffffL;
				--ct;
			} while ((a & 0x80000000L) == 0);
		}
		return bit;
	}

	private void byteIn() {
		if (buf0 == 0xff) {
			if (buf1 > 0x8f) {
				if (limitStream) {
					buf0 = buf1;
					buf1 = readByte();
					c = (c + 0xff00 - (buf0 << 8)) & 0xffffffffL;
				}
				ct = 8;
			} else {
				buf0 = buf1;
				buf1 = readByte();
				c = (c + 0xfe00 - (buf0 << 9)) & 0xffffffffL;
				ct = 7;
			}
		} else {
			buf0 = buf1;
			buf1 = readByte();
			c = (c + 0xff00 - (buf0 << 8)) & 0xffffffffL;
			ct = 8;
		}
	}
}
