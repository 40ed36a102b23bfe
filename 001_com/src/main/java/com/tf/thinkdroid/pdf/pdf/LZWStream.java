/*
 * Decodes an LZW-compressed PDF stream one byte at a time, optionally passing the output through a
 * StreamPredictor. getRawChar and lookChar drain the current decoded sequence in seqBuf and call
 * processNextCode when it is used up. The dictionary is stored in table as head links, tail bytes
 * and lengths. clearTable, reset and code 256 all restart it at code 258 with 9-bit codes.
 */
package com.tf.thinkdroid.pdf.pdf;

final class LZWStream extends FilterStream {
	LZWStream(PDFStream str, int predictorA, int colorsA, int bitsA, int columnsA, int earlychangeA) {
		super(str);
		if (predictorA != 1) {
			pred = new StreamPredictor(this, predictorA, colorsA, bitsA, columnsA);
			//                                lookChar() or getRawChar() could actually use raw data if prediction failed.
			if (!pred.ok) pred = null;
		} else	pred = null;

		early = earlychangeA;
		eof = false;
		inputBits = 0;
		clearTable();
	}

	final int getChar() {
		return pred != null ? pred.getChar() : getRawChar();
	}

	final int getRawChar() {
		return eof ? -1 :
			this.seqIndex < this.seqLength || processNextCode() ? this.seqBuf[this.seqIndex++] & 0xFF : -1;
	}

	final int lookChar() {
		return pred != null ? pred.lookChar() :
			eof ? -1 :
				this.seqIndex < this.seqLength || processNextCode() ? this.seqBuf[this.seqIndex] & 0xFF : -1;
	}

	final void reset() {
		str.reset();
		eof = false;
		inputBits = 0;
		clearTable();
	}

	private int nextCode, nextBits;
	private int seqIndex, seqLength;
	private boolean eof;
	private byte newChar;

	private boolean first;
	private byte seqBuf[] = new byte[4096 + 1];
	private LZWDecodeTab table = new LZWDecodeTab();
	private int inputBuf;

	private int inputBits;
	private StreamPredictor pred;
	private int early;

	private static final class LZWDecodeTab {
		LZWDecodeTab() {
			length = new int[4097];
			head = new int[4097];
			tail = new byte[4097];
		}
		int length[];
		int head[];
		byte tail[];
	}

	private void clearTable() {
		this.nextCode = 258;
		this.nextBits = 9;
		this.seqLength = 0;
		this.seqIndex = 0;
		this.first = true;
	}

	private boolean processNextCode() {
		int code;
		while (true) {
			// Bytes are appended to inputBuf until at least nextBits bits are pending, and the top
			// nextBits of those bits form the code. For example, with 12 bits pending and 9-bit
			// codes, the code is (inputBuf >>> 3) & 0x1FF and 3 bits stay for the next call.
			if (inputBits < nextBits) {
				int c = str.getChar();
				if (c == -1) {
					code = -1;
				} else {
					inputBuf = (inputBuf << 8) | (c & 0xFF);
					inputBits += 8;
					continue;
				}
			} else {
				code = (inputBuf >>> (inputBits - nextBits)) & ((1 << nextBits) - 1);
				inputBits -= nextBits;
			}
			if (code == (-1) || code == 257) {
				eof = true;
				return false;
			}
			if (code != 256)
				break;
			// clear-table code
			clearTable();
		}

		// nextCode 4097 means every table slot is used, so the table is restarted here and
		// decoding goes on with the current code.
		if (this.nextCode >= 4097) {
			PDFError.error(getPos(), "Bad LZW stream - expected clear-table code");
			clearTable();
		}
		int nextLength = this.seqLength + 1;

		if (code < 256) {
			this.seqBuf[0] = (byte)code;
			this.seqLength = 1;
		} else if (code < this.nextCode) {
			this.seqLength = table.length[code];
			int code2 = code;
			for (int i = this.seqLength - 1;
					i > 0;
					--i) {
				this.seqBuf[i] = table.tail[code2];
				code2 = table.head[code2];
			}
			this.seqBuf[0] = (byte)code2;
		} else if (code == this.nextCode) {
			this.seqBuf[this.seqLength] = this.newChar;
			this.seqLength++;
		} else {
			PDFError.error(getPos(), "Bad LZW stream - unexpected code");
			eof = true;
			return false;
		}

		this.newChar = this.seqBuf[0];
		// The first code after a clear has no previous sequence, so it adds no table entry.
		if (this.first) {
			this.first = false;
		} else {
			table.length[this.nextCode] = nextLength;
			table.head[this.nextCode] = this.prevCode;
			table.tail[this.nextCode] = this.newChar;
			++this.nextCode;
			// The width grows when nextCode + early reaches 512, 1024 or 2048. With early = 1 the
			// switch to 10 bits comes at nextCode 511, one code sooner than with early = 0.
			if (this.nextCode + this.early == 512)
				this.nextBits = 10;
			else if (this.nextCode + this.early == 1024)
				this.nextBits = 11;
			else if (this.nextCode + this.early == 2048)
				this.nextBits = 12;
		}
		this.prevCode = code;
		this.seqIndex = 0;
		return true;
	}

	private int prevCode;
}
