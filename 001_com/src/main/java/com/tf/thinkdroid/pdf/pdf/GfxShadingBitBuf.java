/*
 * getBits returns n-bit values high bit first, keeping the unread low bits of the last byte in
 * bitBuf and their count in nBits; flushBits discards them to restart at a byte boundary.
 */
package com.tf.thinkdroid.pdf.pdf;

// Reads bit-packed values from a shading stream.
final class GfxShadingBitBuf {

	private int bitBuf;
	private int nBits;
	PDFStream str;

	GfxShadingBitBuf(PDFStream strA) {
		str = strA;
		str.reset();
		bitBuf = 0;
		nBits = 0;
	}

	final void flushBits() {
		bitBuf = 0;
		nBits = 0;
	}

	final Long getBits(int n) {
		long x;

		// For example, with 3 bits left and n of 5: those 3 bits, then the top 2 of a new byte,
		// leaving 6. End of stream yields null.
		if (nBits < n) {
			x = 0;
			if (nBits > 0) {
				x = bitBuf & ((1 << nBits) - 1);
				n -= nBits;
				nBits = 0;
			}
			do {
				if ((bitBuf = str.getChar()) == -1) {
					nBits = 0;
					return null;
				}
				if (n >= 8) {
					x = (x << 8) | bitBuf;
					n -= 8;
				} else {
					x = (x << n) | (bitBuf >> (8 - n));
					nBits = 8 - n;
					n = 0;
				}
			} while (n > 0);
		} else {
			x = (bitBuf >> (nBits - n)) & ((1 << n) - 1);
			nBits -= n;
		}

		return new Long(x & 0xffffffffL);
	}
}
