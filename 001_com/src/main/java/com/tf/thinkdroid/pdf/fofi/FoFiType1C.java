/*
 * Parses a CFF (Type 1C) font held in a byte array and turns its glyphs into android.graphics.Path
 * outlines. parse walks the header INDEXes (names, top DICTs, strings, global subroutines) and
 * reads the top DICT operators into a Type1CTopDict. It then loads one private dict, or one per FD
 * for CID-keyed fonts, and builds the FDSelect map, charset, encoding, glyph-name table and
 * SID-to-glyph table. Outlines are built lazily: loadGlyphPath hands a glyph's charstring to
 * cvtGlyphToPath, which calls itself through callSubr for subroutines and composite components.
 * DICT parsing and charstring interpretation share the ops/nOps operand stack and the pen fields,
 * so parse must finish before any glyph is loaded; make and load guarantee this.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

public final class FoFiType1C extends FoFiBase {

	private Type1CIndex nameIdx;
	private Type1CIndex topDictIdx;
	private Type1CIndex stringIdx;
	private Type1CIndex gsubrIdx;
	private Type1CIndex charStringsIdx;
	/**
	 * Fixed 49-slot operand stack. Its slots are mutable objects that parse allocates once and
	 * that are then overwritten in place, so nothing past slot 48 is ever stored.
	 */
	private Type1COp[] ops = new Type1COp[49];
	/**
	 * Count of live entries in ops. Every operator handler resets it to 0 once it has consumed its
	 * operands.
	 */
	private int nOps;
	/**
	 * Running stem count for the current glyph; hintmask and cntrmask use it to know how many mask
	 * bytes to skip.
	 */
	private int nHints;
	/**
	 * Bias added to every callgsubr operand, derived from the global subroutine count in parse.
	 */
	private int gsubrBias;
	private int nFDs;

	// maximum nesting depth of subroutine calls in a Type 2 charstring
	private static final int MAX_SUBR_DEPTH = 10;
	/**
	 * Current nesting depth of callSubr; incremented and decremented around each nested
	 * cvtGlyphToPath call.
	 */
	private int subrDepth;

	/**
	 * Pen position in charstring units. It is shared across nested subroutine calls so that
	 * relative moves continue where the caller left off.
	 */
	private int xLoc;
	private int yLoc;
	/**
	 * True until the first stem, move or endchar operator has decided whether a leading width
	 * operand is present.
	 */
	private boolean firstOp;
	/**
	 * True while a subpath has been started with moveTo. Drawing operators emit moveTo lazily when
	 * it is false.
	 */
	private boolean openPath;
	/**
	 * Start of the current subpath, used to draw the closing line back to it on the next move or
	 * on endchar.
	 */
	private int xLocStart;
	private int yLocStart;

	/**
	 * Characters for the CFF real-number nibbles 0 to 14: digits, '.', two exponent markers, an
	 * unused slot and the minus sign. getOp appends an extra '-' after nibble c to form "e-", and
	 * nibble 15 ends the number.
	 */
	private static final char[] nybChars =
	    { '0', '1', '2', '3', '4', '5', '6', '7',
	      '8', '9', '.', 'e', 'e', ' ', '-' };

	private String name = null;
	private String[] encoding = null;
	private Type1CTopDict topDict;
	private Type1CPrivateDict[] privateDicts = null;
	private int[] fdSelect = null;
	private int[] charset = null;

	/**
	 * Returns the encoding array itself, not a copy. For predefined encodings this is the shared
	 * FoFiEncodings table. It is null for fonts whose top DICT starts with operator 3092 or 3102,
	 * and when parse failed early.
	 */
	public final String[] getEncoding() {
		return encoding;
	}

	/**
	 * Name taken from entry 0 of the name INDEX; any further names are ignored.
	 */
	public final String getName() {
		return name;
	}

//------------------------------------------------------------------------
// FoFiType1C
//------------------------------------------------------------------------

	/**
	 * If {@code file} is a valid Type 1C font file, returns a {@link FoFiType1C} object
	 * for it; otherwise returns null.
	 */
	public static FoFiType1C make(byte[] file, int length) {
		// The constructor only stores the bytes; all validation happens in parse, and a failed
		// parse discards the object.
		FoFiType1C foFiType1C = new FoFiType1C(file, length);
		return foFiType1C.parse() ? foFiType1C : null;
	}

	/**
	 * If this file exists and contains a valid Type 1C font file, returns a {@link FoFiType1C}
	 * object for it; otherwise returns null.
	 */
	public static FoFiType1C load(String filename) {
		// readFile yields null when the file cannot be read, which is reported the same way as an
		// invalid font.
		byte[] file = readFile(filename);
		if (file == null) {
			return null;
		}

		FoFiType1C foFiType1C = new FoFiType1C(file, file.length);
		return foFiType1C.parse() ? foFiType1C : null;
	}

	/**
	 * Private so that every instance comes from make or load and has therefore been parsed.
	 */
	private FoFiType1C(byte[] file, int length) {
		super(file, length);
	}

//------------------------------------------------------------------------
// CharString Access
//------------------------------------------------------------------------

	private int findStdCharStringIndex(int stdCode) {
		// Looks up the glyph whose charset name matches the standard-encoding name for stdCode, by
		// a linear scan of the charset converted to strings. It returns -1 when nothing matches or
		// a string lookup fails; the endchar composite code then gets an exception from
		// getIndexVal, which it swallows.
		String name = FoFiEncodings.type1StandardEncoding[stdCode];
		try {
			for (int i = 0; i < glyphNameTable.length; i++) {
				if (name.compareTo(getString(charset[i])) == 0) {
					return i;
				}
			}
		} catch (FoFiBoundsException e) {
			;
		}
		return -1;
	}

//------------------------------------------------------------------------
// INDEX access
//------------------------------------------------------------------------
	private Type1CIndex getIndex(int startA) throws FoFiBoundsException {
		// An INDEX is a 2-byte count, a 1-byte offSize, count+1 offsets and then the data. The
		// offsets are 1-based relative to the byte before the data, hence the -1. Example: at pos
		// 10 with count 2 and offSize 1, the offsets sit at 13..15 and startPos = 10+3+3-1 = 15.
		// If the last offset is 6, endPos = 21. An empty INDEX is just its count, so the next
		// structure starts at pos+2.
		Type1CIndex index = new Type1CIndex();
		index.pos = startA;
		index.len = getU16BE(index.pos);
		if (index.len == 0) {
			index.offSize = 0;
			index.startPos = index.pos + 2;
			index.endPos = index.pos + 2;
		} else {
			index.offSize = getU8(index.pos + 2);
			if (index.offSize < 1 || index.offSize > 4) {
				throw new FoFiBoundsException();
			}

			index.startPos = index.pos + 3 + (index.len + 1)
					* index.offSize - 1;

			if (index.startPos < 0 || index.startPos >= len) {
				throw new FoFiBoundsException();
			}

			index.endPos = index.startPos
					+ getUVarBE(index.pos + 3 + index.len * index.offSize, index.offSize);
			if (index.endPos < index.startPos || index.endPos > len) {
				throw new FoFiBoundsException();
			}
		}

		return index;
	}

	/**
	 * Reads offsets i and i+1 to get the item's span. Continuing the example in getIndex with
	 * offsets 1, 4 and 6, item 0 is at 16 with length 3 and item 1 is at 19 with length 2. pos1
	 * equal to startPos is rejected because valid offsets start at 1.
	 */
	private Type1CIndexVal getIndexVal(Type1CIndex index, int i) throws FoFiBoundsException {
		Type1CIndexVal val = new Type1CIndexVal();

		if (i < 0 || i >= index.len) {
			throw new FoFiBoundsException();
		}

		int pos0 = index.startPos
				+ getUVarBE(index.pos + 3 + index.offSize * i, index.offSize);

		int pos1;
		pos1 = index.startPos
				+ getUVarBE(index.pos + 3 + (i + 1) * index.offSize, index.offSize);

		if (pos0 < index.startPos || pos0 > index.endPos || 
			pos1 <= index.startPos || pos1 > index.endPos || pos1 < pos0) {
			throw new FoFiBoundsException();
		}
		val.pos = pos0;
		val.len = pos1 - pos0;

		return val;
	}

//------------------------------------------------------------------------
// parsing
//------------------------------------------------------------------------

	private boolean parse() {
		// Slots must exist before getOp or cvtGlyphToPath write into them.
		for (int i = 0; i < 49; ++i) {
			ops[i] = new Type1COp();
		}

		// a file that doesn't start with major version 1 is taken to have
		// one leading byte before the header; skip it
		if (len > 0 && file[0] != 1) {
			// Shifting start and shrinking len makes every later offset relative to the byte after
			// the skipped one.
			++start;
			--len;
		}

		try {
			// read the header
			nameIdx = getIndex(getU8(2));

			// The four header INDEXes are contiguous, so each one starts at the previous one's
			// endPos.
			topDictIdx = getIndex(nameIdx.endPos);
			stringIdx = getIndex(topDictIdx.endPos);

			gsubrIdx = getIndex(stringIdx.endPos);

			// Bias chosen by subroutine count. With 500 global subrs the bias is 107, so an
			// operand of -107 selects subroutine 0.
			gsubrBias = (gsubrIdx.len < 1240) ? 107
					: (gsubrIdx.len < 33900) ? 1131 : 32768;

			// read the name index
			name = makeString(getIndexVal(nameIdx, 0));

			// Defaults used when the DICT omits an operator; the default matrix maps 1000 units to
			// one em.
			topDict = new Type1CTopDict();
			topDict.firstOp = -1;
			topDict.fontMatrix[0] = 0.001;
			topDict.fontMatrix[1] = 0;
			topDict.fontMatrix[2] = 0;
			topDict.fontMatrix[3] = 0.001;
			topDict.fontMatrix[4] = 0;
			topDict.fontMatrix[5] = 0;
			topDict.fontBBox[0] = 0;
			topDict.fontBBox[1] = 0;
			topDict.fontBBox[2] = 0;
			topDict.fontBBox[3] = 0;
			topDict.charsetOffset = 0;
			topDict.encodingOffset = 0;
			topDict.charStringsOffset = 0;
			topDict.privateSize = 0;
			topDict.privateOffset = 0;
			topDict.fdArrayOffset = 0;
			topDict.fdSelectOffset = 0;
			Type1CIndexVal val = getIndexVal(topDictIdx, 0);
			nOps = 0;
			// getOp pushes operands until it pushes an operator. The operator is then popped
			// (--nOps) so that ops[0..nOps-1] are exactly its operands. Escaped operators arrive
			// as 3072 plus the second byte; for example, bytes 12 7 give 3079.
			for (int pos = val.pos, posX; pos < val.pos + val.len; pos = posX) {
				posX = getOp(pos, false);
				if (!ops[nOps - 1].isNum) {
					--nOps;
					// Only the DICT's first operator is recorded. It later decides the CID path
					// (3102) and whether an encoding is read.
					if (topDict.firstOp < 0) {
						topDict.firstOp = ops[nOps].op;
					}
					int opSwitch = ops[nOps].op;
					switch (opSwitch) {
					case 5: // FontBBox
						topDict.fontBBox[0] = ops[0].num;
						topDict.fontBBox[1] = ops[1].num;
						topDict.fontBBox[2] = ops[2].num;
						topDict.fontBBox[3] = ops[3].num;
						break;
					case 15: // charset
						topDict.charsetOffset = (int) ops[0].num;
						break;
					case 16: // Encoding
						topDict.encodingOffset = (int) ops[0].num;
						break;
					case 17: // CharStrings
						topDict.charStringsOffset = (int) ops[0].num;
						break;
					case 18: // Private
						topDict.privateSize = (int) ops[0].num;
						topDict.privateOffset = (int) ops[1].num;
						break;
					case 3079: // FontMatrix
						topDict.fontMatrix[0] = ops[0].num;
						topDict.fontMatrix[1] = ops[1].num;
						topDict.fontMatrix[2] = ops[2].num;
						topDict.fontMatrix[3] = ops[3].num;
						topDict.fontMatrix[4] = ops[4].num;
						topDict.fontMatrix[5] = ops[5].num;
						break;
					case 3108: // FDArray
						topDict.fdArrayOffset = (int) ops[0].num;
						break;
					case 3109: // FDSelect
						topDict.fdSelectOffset = (int) ops[0].num;
						break;
					default: // ignore other operators
						break;
					}
					nOps = 0;
				}
			}

			if (topDict.firstOp == 3102) { // CIDFontName
				// With no FDArray there is a single private dict; readPrivateDict(0, 0) yields one
				// without local subroutines.
				if (topDict.fdArrayOffset == 0) {
					nFDs = 1;
					privateDicts = new Type1CPrivateDict[1];
					privateDicts[0] = readPrivateDict(0, 0);
				} else {
					// Each FDArray entry is a font DICT. Only its Private and FontMatrix operators
					// are used.
					Type1CIndex fdIdx = getIndex(topDict.fdArrayOffset);
					nFDs = fdIdx.len;
					privateDicts = new Type1CPrivateDict[nFDs];
					for (int fd = 0; fd < nFDs; ++fd) {
						Type1CIndexVal fdVal = getIndexVal(fdIdx, fd);
						Type1CPrivateDict[] privateDictsA = privateDicts;
						int posA = fdVal.pos;
						int lenA = fdVal.len;
						int privSize = 0;
						int privOffset = 0;
						double[] fdMat = new double[6];
						boolean fdHasFontMat = false;
						nOps = 0;
						// Unlike the top-DICT loop, the operator is not popped here, so nOps
						// includes it. Private therefore needs nOps of at least 3 (size, offset,
						// operator), and scanning of this font DICT stops at it.
						for (int pos = posA, posX; pos < posA + lenA; pos = posX) {
							posX = getOp(pos, false);
							if (!ops[nOps - 1].isNum) {
								if (ops[nOps - 1].op == 18) { // Private
									if (nOps < 3) {
										throw new FoFiBoundsException();
									}

									privSize = (int) ops[0].num;
									privOffset = (int) ops[1].num;
									break;
								} else if (ops[nOps - 1].op == 3079) { // FontMatrix
									fdMat[0] = ops[0].num;
									fdMat[1] = ops[1].num;
									fdMat[2] = ops[2].num;
									fdMat[3] = ops[3].num;
									fdMat[4] = ops[4].num;
									fdMat[5] = ops[5].num;
									fdHasFontMat = true;
								}
								nOps = 0;
							}
						}

						Type1CPrivateDict priv = readPrivateDict(privOffset, privSize);
						// A per-FD FontMatrix is kept on the private dict; otherwise that dict's
						// matrix stays all zeros.
						if (fdHasFontMat) {
							priv.fontMatrix[0] = fdMat[0];
							priv.fontMatrix[1] = fdMat[1];
							priv.fontMatrix[2] = fdMat[2];
							priv.fontMatrix[3] = fdMat[3];
							priv.fontMatrix[4] = fdMat[4];
							priv.fontMatrix[5] = fdMat[5];
						}
						privateDictsA[fd] = priv;
					}
				}
			} else {
				// Non-CID fonts have exactly one private dict, taken from the top DICT's Private
				// operands.
				privateDicts = new Type1CPrivateDict[1];
				privateDicts[0] = readPrivateDict(
						topDict.privateOffset,
						topDict.privateSize);
			}

			// Without CharStrings there are no glyphs to draw, so the font is rejected.
			if (topDict.charStringsOffset <= 0) {
				return false;
			}

			charStringsIdx = getIndex(topDict.charStringsOffset);

			// The glyph count is the number of charstrings, and every per-glyph array below is
			// sized from it.
			nGlyphs = charStringsIdx.len;

			if (topDict.firstOp == 3102) {
				fdSelect = new int[nGlyphs];

				if (topDict.fdSelectOffset == 0) {
					for (int i = 0; i < nGlyphs; ++i) {
						fdSelect[i] = 0;
					}
				} else {
					int pos = topDict.fdSelectOffset;
					// Format 0 stores one FD byte per glyph; checkRegion is called on the whole
					// run before it is read.
					int fmt = getU8(pos++);
					if (fmt == 0) {
						checkRegion(pos, nGlyphs);
						for (int i = 0; i < nGlyphs; ++i) {
							fdSelect[i] = getU8(pos + i);
						}
					} else if (fmt == 3) {
						// Format 3 stores ranges as (first gid, fd), followed by a sentinel gid.
						// Example: gid0 0, then (fd 0, gid 10) and (fd 1, gid 20) map glyphs 0-9
						// to FD 0 and 10-19 to FD 1. Glyphs not covered keep 0.
						int nRanges = getU16BE(pos);
						pos += 2;
						int gid0 = getU16BE(pos);
						pos += 2;
						for (int i = 1; i <= nRanges; ++i) {
							int fd = getU8(pos++);
							int gid1 = getU16BE(pos);
							pos += 2;
							if (gid0 > gid1 || gid1 > nGlyphs) {
								throw new FoFiBoundsException();
							}
							for (int gid = gid0; gid < gid1; ++gid) {
								fdSelect[gid] = fd;
							}
							gid0 = gid1;
						}
					} else {
						for (int i = 0; i < nGlyphs; ++i) {
							fdSelect[i] = 0;
						}
					}
				}
			}

			// Charset offsets 0, 1 and 2 select the predefined charsets instead of pointing into
			// the file.
			if (topDict.charsetOffset == 0) {
				charset = FoFiEncodings.type1CISOAdobeCharset;
			} else if (topDict.charsetOffset == 1) {
				charset = FoFiEncodings.type1CExpertCharset;
			} else if (topDict.charsetOffset == 2) {
				charset = FoFiEncodings.type1CExpertSubsetCharset;
			} else {
				// Glyph 0 is always .notdef (SID 0), so custom charsets list SIDs only from glyph
				// 1 on. Unknown formats leave every entry 0.
				charset = new int[nGlyphs];
				for (int i = 0; i < nGlyphs; ++i) {
					charset[i] = 0;
				}
				int pos = topDict.charsetOffset;
				int fmt = getU8(pos++);
				int nLeft = 0;
				if (fmt == 0) {
					for (int i = 1; i < nGlyphs; ++i) {
						charset[i] = getU16BE(pos);
						pos += 2;
					}
				} else if (fmt == 1) {
					// A format 1 range is a 2-byte first SID plus a 1-byte count of extra glyphs.
					// Example: first 100 and nLeft 2 assign SIDs 100, 101 and 102 to the next
					// three glyphs. Format 2 is the same with a 2-byte count.
					for (int i = 1; i < nGlyphs; ) {
						int first = getU16BE(pos);
						pos += 2;
						nLeft = getU8(pos++);
						for (int j = 0; j <= nLeft && i < nGlyphs; ++j) {
							charset[i++] = first++;
						}
					}
				} else if( fmt == 2 ){
					for( int i = 1; i < nGlyphs; ) {
						int first = getU16BE( pos );
						pos += 2;
						nLeft = getU16BE( pos );
						pos += 2;
						for( int j = 0; j <= nLeft && i < nGlyphs; ++j ) {
							charset[i++] = first++;
						}
					}
				}
			}

			// the predefined charsets may be shorter than the glyph count
			if (charset.length < nGlyphs) {
				// Padding uses SID 0, so the extra glyphs resolve to .notdef.
				int[] padded = new int[nGlyphs];
				System.arraycopy(charset, 0, padded, 0, charset.length);
				charset = padded;
			}

			// read the encoding
			if (topDict.firstOp != 3092 && topDict.firstOp != 3102) {
				if (topDict.encodingOffset == 0) {
					encoding = FoFiEncodings.type1StandardEncoding;
				} else if (topDict.encodingOffset == 1) {
					encoding = FoFiEncodings.type1ExpertEncoding;
				} else {
					// Codes that no glyph claims stay null.
					encoding = new String[256];
					for (int i = 0; i < 256; ++i) {
						encoding[i] = null;
					}

					int pos = topDict.encodingOffset;
					int fmt = getU8(pos++);

					//----- parse the base (formats 0 and 1) encoding
					if ((fmt & 0x7f) == 0) {

						// The byte counts the codes, which map to glyphs 1..count. The +1 lets the
						// loop start at glyph 1, and clamping to nGlyphs keeps charset[i] in
						// range.
						int nCodes = getU8(pos++) + 1;
						if (nCodes > nGlyphs) {
							nCodes = nGlyphs;
						}
						for (int i = 1, code; i < nCodes; ++i, ++pos) {
							code = getU8(pos);
							encoding[code] = getString(charset[i]);
						}
					} else if ((fmt & 0x7f) == 1) {
						// Each format 1 range maps a first code and nLeft+1 consecutive codes to
						// consecutive glyphs starting at glyph 1. Codes of 256 or more are
						// skipped.
						int nRanges = getU8(pos++);
						int gid = 1;
						for (int i = 0; i < nRanges; ++i) {
							int code = getU8(pos++);
							int nLeft = getU8(pos++);
							for (int j = 0; j <= nLeft && gid < nGlyphs; ++j) {
								if (code < 256) {
									encoding[code] = getString(charset[gid]);
								}
								++gid;
								++code;
							}
						}
					}

					//----- add the supplements (format 0x80 bit)
					if ((fmt & 0x80) != 0) {
						// Supplements map a code directly to a SID, which may also override a code
						// set above.
						int nSups = getU8(pos++);
						for (int i = 0, code, sid; i < nSups; ++i) {
							code = getU8(pos++);
							sid = getU16BE(pos);
							pos += 2;
							encoding[code] = getString(sid);
						}
					}
				}
			}
		} catch (FoFiBoundsException e) {
			// Any out-of-bounds read anywhere in the structure rejects the whole font.
			return false;
		}

		// Units per em derived from the matrix. For example, 0.001 gives 1000; a non-positive
		// scale falls back to 1000.
		if (topDict.fontMatrix[0] > 0.0) {
			glyphBoxHeight = (float) (1.0 / topDict.fontMatrix[0]);
		} else {
			glyphBoxHeight = 1000;
		}

		// get the glyph names
		glyphNameTable = new String[nGlyphs];
		for (int i = 1; i < nGlyphs; ++i) {
			try {
				glyphNameTable[i] = getString(charset[i]);
			} catch (FoFiBoundsException e) {
			}
		}

		// set up the charToGlyphTable
		int m = 255;
		for (int i = 1; i < nGlyphs; ++i) {
			if (charset[i] > m) {
				m = charset[i];
			}
		}
		charToGlyphTable = new int[m + 1];
		for (int i = 1; i < nGlyphs; ++i) {
			charToGlyphTable[charset[i]] = i;
		}

		// Per-glyph cache and loaded flags, filled on demand by loadGlyphPath.
		glyphPaths = new Path[nGlyphs];
		glyphPathLoaded = new boolean[nGlyphs];

		return true;
	}

	/**
	 * Only the Subrs operator is read. Its operand is relative to the start of the private DICT,
	 * so pos is added: a private DICT at 5000 with Subrs 200 puts the local subrs INDEX at 5200. A
	 * zero pos or size gives a dict without subroutines.
	 */
	private Type1CPrivateDict readPrivateDict(int pos, int size) throws FoFiBoundsException {
		Type1CPrivateDict dict = new Type1CPrivateDict();
		dict.subrsOffset = 0;
		if (pos != 0 && size != 0) {
			nOps = 0;
			for (int posA = pos, posX; posA < pos + size; posA = posX) {
				posX = getOp(posA, false);
				if (!ops[nOps - 1].isNum) {
					--nOps;
					switch (ops[nOps].op) {
					// Subrs
					case 19:
						dict.subrsOffset = (int) ops[0].num + pos;
						break;
					default: //ignore other operators
						break;
					}
					nOps = 0;
				}
			}
		}

		return dict;
	}

	// reads one operand or operator at pos into ops[nOps] and returns the position after it
	private int getOp(int pos, boolean inCharString) throws FoFiBoundsException {
		if (pos < 0 || pos >= len) {
			throw new FoFiBoundsException();
		}

		int op = -1;
		int b0 = file[start + pos++] & 0xff;
		// When the stack is full, the value goes into a throwaway object and is lost; nOps is not
		// incremented either.
		Type1COp prevOp = nOps < ops.length ? ops[nOps] : new Type1COp();
		prevOp.isNum = true;
		prevOp.isFP = false;
		// Two-byte signed integer. For example, bytes FF 38 give 0xFF38, sign-extended to -200.
		if (b0 == 28) { // two-byte integer
			if (pos < 0 || pos + 1 >= len) {
				throw new FoFiBoundsException();
			}

			int b0T = file[start + pos++] & 0xff;
			int b1 = file[start + pos++] & 0xff;
			int valueI = (b0T << 8) | b1;

			// sign-extend the 16-bit value
			prevOp.num = (float) ((valueI & 0x8000) > 0 ? (0xFFFF0000 | valueI) : valueI);
		} else if (b0 == 29 && !inCharString) { // four-byte integer
			if (pos < 0 || pos + 3 >= len) {
				throw new FoFiBoundsException();
			}

			int b0T = file[start + pos++] & 0xff;
			int b1 = file[start + pos++] & 0xff;
			int b2 = file[start + pos++] & 0xff;
			int b3 = file[start + pos++] & 0xff;
			int valueI = (b0T << 24) | (b1 << 16) | (b2 << 8) | b3;
			prevOp.num = valueI;
		} else if (b0 == 30 && !inCharString) { // floating point number
			StringBuffer tmp = new StringBuffer();
			boolean done = false;
			while (!done) {
				if (pos < 0 || pos >= len) {
					throw new FoFiBoundsException();
				}
				b0 = file[start + pos++] & 0xff;
				for (int i = 0; i < 2; ++i) {
					int nyb;
					if (done) {
						nyb = 15;
					} else if (i == 0) {
						nyb = b0 >> 4;
					} else {
						nyb = b0 & 0x0f;
					}
					if (nyb == 15) {
						done = true;
					} else if (nyb < 15) {
						tmp.append(nybChars[nyb]);
						if (nyb == 0xc) {
							tmp.append('-');
						}
					}
				}
				if (!done && tmp.length() >= 64) {
					done = true;
				}
			}
			float valueF;
			try {
				valueF = Float.parseFloat(tmp.toString());
			} catch (NumberFormatException ex) {
				valueF = 0.0f;
			}
			prevOp.num = valueF;
			prevOp.isFP = true;
		} else if (b0 >= 32 && b0 <= 246) { // immediate integer
			prevOp.num = b0 - 139;
		} else if (b0 >= 247 && b0 <= 250) {
			prevOp.num = ((b0 - 247) << 8) + 108;
			if (pos < 0 || pos >= len) {
				throw new FoFiBoundsException();
			}

			prevOp.num += (file[start + pos++] & 0xff);
		} else if (b0 >= 251 && b0 <= 254) {
			prevOp.num = -((b0 - 251) << 8) - 108;
			if (pos < 0 || pos >= len) {
				throw new FoFiBoundsException();
			}

			prevOp.num -= (file[start + pos++] & 0xff);
		} else if (inCharString && b0 == 255) { // five-byte integer -> 16.16
			if (pos < 0 || pos + 3 >= len) {
				throw new FoFiBoundsException();
			}

			int b0T = file[start + pos++] & 0xff;
			int b1 = file[start + pos++] & 0xff;
			int b2 = file[start + pos++] & 0xff;
			int b3 = file[start + pos++] & 0xff;
			int valueI = (b0T << 24) | (b1 << 16) | (b2 << 8) | b3;
			prevOp.num = (float) ((float) valueI / 65536.0);
			prevOp.isFP = true;
		} else { // operator
			prevOp.isNum = false;
			// Escape byte 12 forms a two-byte operator, coded as 3072 plus the second byte.
			if (b0 == 12) {
				if (pos < 0 || pos >= len) {
					throw new FoFiBoundsException();
				}
				// two-byte operator
				op = (file[start + pos++] & 0xff) + 3072;
				prevOp.op = op;
			} else {
				// one-byte operator
				op = b0;
				prevOp.op = op;
			}
		}

		// Caps the stack at 49 entries, matching the throwaway slot above.
		if (nOps < 49) {
			++nOps;
		}

		return pos;
	}

	private Path callSubr(Type1CIndexVal subr, Type1CIndex subrs, boolean fillInPseudoWidth,
			Path path, int glyphOriginX, int glyphOriginY) {
		// Beyond the depth limit the subroutine is skipped and drawing continues with the path
		// unchanged, which also stops self-recursive subroutines.
		if (subrDepth >= MAX_SUBR_DEPTH) {
			return path;
		}
		++subrDepth;
		try {
			return cvtGlyphToPath(subr.pos, subr.len, subrs, false, fillInPseudoWidth, path, glyphOriginX, glyphOriginY);
		} finally {
			// The finally block keeps subrDepth balanced even when interpretation throws.
			--subrDepth;
		}
	}

	/**
	 * SIDs below 391 name standard strings; higher SIDs index the font's string INDEX after
	 * subtracting 391. For example, SID 395 is string-INDEX entry 4.
	 */
	private String getString(int sid) throws FoFiBoundsException {
		String name;
		if (sid < 391) {
			name = FoFiEncodings.type1CStdStrings[sid];
		} else {
			sid -= 391;
			name = makeString(getIndexVal(stringIdx, sid));
		}

		return name;
	}

	/**
	 * Builds the string one getChar call per byte of the INDEX item.
	 */
	private String makeString(Type1CIndexVal val) throws FoFiBoundsException {
		StringBuffer tmp = new StringBuffer(val.len);
		for (int i = 0; i < val.len; ++i) {
			tmp.append(getChar(val.pos + i));
		}

		return tmp.toString();
	}

	/**
	 * A Type 2 charstring may begin with a width operand ahead of the real arguments of its first
	 * stem, move or endchar. When the caller's operand-count test says it is present, it is
	 * ops[0], and shifting the stack left drops it.
	 */
	private void skipGlyphWidth(boolean useNominalWidth)
	{
		if (useNominalWidth)
		{
			for (int i = 1; i < nOps; ++i)
			{
				ops[i-1].isNum = ops[i].isNum;
				ops[i-1].isFP = ops[i].isFP;
				ops[i-1].num = ops[i].num;
				ops[i-1].op = ops[i].op;
			}
			--nOps;
		}
	}

	/**
	 * Interprets the charstring bytes pos..pos+len, pushing operands onto ops and letting each
	 * operator consume them. firstLevel starts a fresh path and resets all state. A nested call
	 * with fillInPseudoWidth false (a composite component) keeps the path but resets the stack and
	 * places the pen at the given origin. With true (a subroutine) it changes nothing, so operands
	 * and pen position flow across the call. A top-level glyph that draws nothing returns null.
	 */
	private Path cvtGlyphToPath(final int pos, final int len, 
			Type1CIndex subrs, boolean firstLevel, boolean fillInPseudoWidth, 
			Path path, int glyphOriginX, int glyphOriginY) {

		//----- initialize the state
		if (firstLevel) {
			path = new Path();
			nOps = 0;
			nHints = 0;
			firstOp = true;
			openPath = false;
			xLoc = 0;
			yLoc = 0;
			xLocStart = 0;
			yLocStart = 0;
		} 
		else if (!fillInPseudoWidth) {
			nOps = 0;
			nHints = 0;
			openPath = false;
			xLoc = glyphOriginX;
			yLoc = glyphOriginY;
			xLocStart = glyphOriginX;
			yLocStart = glyphOriginY;
		}

		//----- interpret the charstring
		int pos1 = pos, endPos = pos + len;
		boolean complete = false;

		// A range outside the file is not interpreted at all.
		if (pos < 0 || endPos > this.len) {
			complete = true;
		}
		while (!complete && pos1 < endPos) {
			int b0;
			b0 = file[start + pos1] & 0xff;
			// Common operand encodings are decoded inline. isNum and isFP are not set here because
			// charstring operators never test them.
			if (b0 >= 32 && b0 <= 246) { // immediate integer
				++pos1;
				if (nOps < 49) {
					ops[nOps].num = b0 - 139;
					++nOps;
				}
			} else if (b0 < 32 && b0 != 28) {
				++pos1;
				int op;
				if (b0 == 12) {
					// An escape byte at the very end of the range stops interpretation.
					if (pos1 >= endPos) {
						break;
					}
					op = (file[start + pos1++] & 0xff) + 3072;
				} else {
					op = b0;

				}
				switch (op) {
				// Stems come in pairs, so an odd count means a leading width. For example, 5
				// operands are a width plus 2 stems.
				case 0x1:   // hstem
				case 0x3:   // vstem
				case 0x12:  // hstemhm
				case 0x17:  // vstemhm
					if (firstOp) {
						skipGlyphWidth((nOps & 1) != 0);
						firstOp = false;
					}
					nHints += nOps/2;
					nOps = 0;
					break;
				// Stem pairs still on the stack before hintmask count as hints too. The mask then
				// takes one bit per hint rounded up to whole bytes: 10 hints skip (10+7)>>3 = 2
				// bytes.
				case 0x13: // hintmask
				case 0x14: // cntrmask
					if (firstOp) {
						skipGlyphWidth((nOps & 1) != 0);
						firstOp = false;
					}
					nHints += nOps/2;
					// skip the mask bytes, one bit per hint
					pos1 = pos1 + ((nHints + 7) >> 3);
					nOps = 0;
					break;
				// Any operand before this operator is taken as a width, and nothing is drawn.
				case 0xf:
					if (firstOp) {
						skipGlyphWidth(nOps > 0);
						firstOp = false;
					}
					nOps = 0;
					break;
				// A move closes the open subpath with a line back to its start when the pen is
				// elsewhere. The new point is not emitted until a drawing operator calls moveTo.
				// Here a width is present when 3 operands are on the stack.
				case 0x15: // rmoveto
				{
					if (firstOp) {
						skipGlyphWidth(nOps == 3);
						firstOp = false;
					}
					if (openPath)
					{
						if(xLoc != xLocStart || yLoc != yLocStart)
							path.lineTo(xLocStart, yLocStart);
						openPath = false;
					}
					int xx = nOps;

					xLoc += ops[0].num;
					yLoc += ops[1].num;
					xLocStart = xLoc;
					yLocStart = yLoc;
					nOps = 0;
				}
				break;
				case 0x16: // hmoveto
				{
	                // hmoveto and vmoveto take one argument, so 2 operands mean a leading width.
	                if (firstOp) {
	                    skipGlyphWidth(nOps == 2);
	                    firstOp = false;
	                }
	                if (openPath)
	                {
	                    if(xLoc != xLocStart || yLoc != yLocStart)
	                        path.lineTo(xLocStart, yLocStart);
	                    openPath = false;
	                }
	                int xx = nOps;
					xLoc += ops[0].num;
					xLocStart = xLoc;
					yLocStart = yLoc;
					nOps = 0;
				}
				break;
				case 0x4: // vmoveto
				{
	                if (firstOp) {
	                    skipGlyphWidth(nOps == 2);
	                    firstOp = false;
	                }
	                if (openPath) {
	                	if(xLoc != xLocStart || yLoc != yLocStart)
	                		path.lineTo(xLocStart, yLocStart);
	                    openPath = false;
	                }
	                int xx = nOps;
			        yLoc += ops[0].num;
			        xLocStart = xLoc;
			        yLocStart = yLoc;
			        nOps = 0;
				}
				break;
				case 0x5: // rlineto
				{
					if (nOps >= 2) {
						int xx = nOps;
					}
					// Starts the subpath at the pen position when the previous operator was a
					// move.
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					// Consumes (dx, dy) pairs; an odd trailing operand is ignored.
					for (int i = 0 ; i + 1 < nOps; i = i + 2) {
						xLoc += ops[i + 0].num;
						yLoc += ops[i + 1].num;
						path.lineTo((float)xLoc, (float)yLoc);
					}
					nOps = 0;
					openPath = true; 
				}
				break;
				case 0x6: // hlineto
				case 0x7: // vlineto
				{
					int ii;
					int xx = nOps;
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					for (ii = 0; ii < nOps; ++ii) {
						// Lines alternate direction, and the XOR picks the first one: hlineto
						// starts horizontal, vlineto vertical. For example, hlineto 10 20 30 moves
						// x+10, y+20, x+30. Zero deltas add no segment.
						if (((ii & 1) == 0) ^ (op == 0x6)) {
							if (ops[ii].num != 0.0) {
								yLoc += ops[ii].num;
								path.lineTo((float)xLoc, (float)yLoc);
							}
						}
						else
						{
							if (ops[ii].num != 0.0) {
								xLoc += ops[ii].num;
								path.lineTo((float)xLoc, (float)yLoc);
							}
						}
					}
					nOps = 0;
					openPath = true;

				}
				break;
				case 0x8: // rrcurveto
				{
					if (nOps >= 6) {
						int xx = nOps;
					}
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					// Each group of six is a cubic curve with both control points and the end
					// point relative to the previous point; leftover operands are ignored.
					for (int i = 0; i + 5 < nOps; i = i + 6) {
						xLoc += ops[i + 0].num;
						yLoc += ops[i + 1].num;
						float x1 = xLoc;
						float y1 = yLoc;
						xLoc += ops[i + 2].num;
						yLoc += ops[i + 3].num;
						float x2 = xLoc;
						float y2 = yLoc;
						xLoc += ops[i + 4].num;
						yLoc += ops[i + 5].num;
						path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					}
					nOps = 0;
					openPath = true;
				}
				break;
				case 0x18: // rcurveline
				{
					if (nOps >= 8) {
						int xx = nOps;
					}
					if (!openPath)
					{
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					int i;
					// Curves are taken while at least 8 operands remain (6 for the curve, 2 for
					// the final line). For example, 8 operands give one curve and then one line.
					for (i = 0; i + 8 <= nOps; i += 6) {
						xLoc += ops[i + 0].num;
						yLoc += ops[i + 1].num;
						float x1 = xLoc;
						float y1 = yLoc;
						xLoc += ops[i + 2].num;
						yLoc += ops[i + 3].num;
						float x2 = xLoc;
						float y2 = yLoc;
						xLoc += ops[i + 4].num;
						yLoc += ops[i + 5].num;
						path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					}
					xLoc += ops[i + 0].num;
					yLoc += ops[i + 1].num;
					path.lineTo((float)xLoc, (float)yLoc);
					nOps = 0;
					openPath = true;
				}
				break;
				case 0x19 : // rlinecurve
				{
					if (nOps >= 8) {
						int xx = nOps;
					}
					if (!openPath)
					{
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					int i;
					// Lines are taken while at least 8 operands remain, and the last 6 form the
					// curve. For example, 10 operands give lines from ops[0..1] and ops[2..3],
					// then a curve from ops[4..9].
					for (i = 0; i + 8 <= nOps; i += 2) {
						xLoc += ops[i + 0].num;
						yLoc += ops[i + 1].num;
						path.lineTo((float)xLoc, (float)yLoc);
					}
					xLoc += ops[i + 0].num;
					yLoc += ops[i + 1].num;
					float x1 = xLoc;
					float y1 = yLoc;
					xLoc += ops[i + 2].num;
					yLoc += ops[i + 3].num;
					float x2 = xLoc;
					float y2 = yLoc;
					xLoc += ops[i + 4].num;
					yLoc += ops[i + 5].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					nOps = 0;
					openPath = true;
				}
				break;
				case 0x1a: // vvcurveto
				{
					if (nOps >= 4 && (nOps % 4) != 0) {
						int xx = nOps;
					}
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					int i;
					// An odd count means the first operand is a horizontal offset for the first
					// curve's start. Every curve otherwise starts and ends vertically.
					if ((nOps % 2) == 1) {
						xLoc += ops[0].num;
						yLoc += ops[1].num;
						float x1 = xLoc;
						float y1 = yLoc;
						xLoc += ops[2].num;
						yLoc += ops[3].num;
						float x2 = xLoc;
						float y2 = yLoc;
						yLoc += ops[4].num;
						path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
						i = 5;
					} else {
						i = 0;
					}
					for (; i + 3 < nOps; i += 4) {
						yLoc += ops[i].num;
						float x1 = xLoc;
						float y1 = yLoc;
						xLoc += ops[i + 1].num;
						yLoc += ops[i + 2].num;
						float x2 = xLoc;
						float y2 = yLoc;
						yLoc += ops[i + 3].num;
						path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					}
					nOps = 0;
					openPath = true;
				}
				break;
				case 0x1b: // hhcurveto, [dy1], (dxa, dxb, dyb, dxc)+
				{
					if (nOps >= 4 && (nOps % 4) != 0) {
						int xx = nOps;
					}
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					int i;
					// Same layout as vvcurveto with the axes swapped: an odd leading operand is
					// dy1, and curves start and end horizontally.
					if ((nOps % 2) == 1) {
						yLoc += ops[0].num;
						xLoc += ops[1].num;
						float x1 = xLoc;
						float y1 = yLoc;
						xLoc += ops[2].num;
						yLoc += ops[3].num;
						float x2 = xLoc;
						float y2 = yLoc;
						xLoc += ops[4].num;
						path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
						i = 5;
					} else {
						i = 0;
					}
					for (; i + 3 < nOps; i += 4) {
						xLoc += ops[i].num;
						float x1 = xLoc;
						float y1 = yLoc;
						xLoc += ops[i + 1].num;
						yLoc += ops[i + 2].num;
						float x2 = xLoc;
						float y2 = yLoc;
						xLoc += ops[i + 3].num;
						path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					}
					nOps = 0;
					openPath = true;
				}
				break;
				case 0x1e: // vhcurveto
				case 0x1f: // hvcurveto
				{
					if (nOps >= 4 && (nOps % 4) != 0) {
						int xx = nOps;
					}
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					int ii;
					// Curves of four operands alternate between vertical and horizontal starts;
					// the loop stops one group early when exactly five operands remain. Example:
					// hvcurveto with 9 operands draws a horizontal-start curve from ops[0..3],
					// then leaves ops[4..8] for the final curve below.
					for (ii = 0; ii + 3 < nOps && ii != nOps - 5; ii += 4) {
						// curves alternate between starting vertically and horizontally
						if (((ii % 8) == 0) ^ (op == 0x1f)) {
							yLoc += ops[ii].num;
							float x1 = xLoc;
							float y1 = yLoc;
							xLoc += ops[ii + 1].num;
							yLoc += ops[ii + 2].num;
							float x2 = xLoc;
							float y2 = yLoc;
							xLoc += ops[ii + 3].num;
							path.cubicTo(x1,y1,x2,y2, (float)xLoc,(float)yLoc);
						} else {
							xLoc += ops[ii].num;
							float x1 = xLoc;
							float y1 = yLoc;
							xLoc += ops[ii + 1].num;
							yLoc += ops[ii + 2].num;
							float x2 = xLoc;
							float y2 = yLoc;
							yLoc += ops[ii + 3].num;
							path.cubicTo(x1,y1,x2,y2, (float)xLoc,(float)yLoc);
						}
					}
					// last curve with an extra final delta
					if (ii == nOps - 5) {
						if (((ii % 8) == 0) ^ (op == 0x1f)) {
							yLoc += ops[ii].num;
							float x1 = xLoc;
							float y1 = yLoc;
							xLoc += ops[ii + 1].num;
							yLoc += ops[ii + 2].num;
							float x2 = xLoc;
							float y2 = yLoc;
							xLoc += ops[ii + 3].num;
							yLoc += ops[ii + 4].num;
							path.cubicTo(x1,y1,x2,y2, (float)xLoc,(float)yLoc);
						} else {
							xLoc += ops[ii].num;
							float x1 = xLoc;
							float y1 = yLoc;
							xLoc += ops[ii + 1].num;
							yLoc += ops[ii + 2].num;
							float x2 = xLoc;
							float y2 = yLoc;
							yLoc += ops[ii + 3].num;
							xLoc += ops[ii + 4].num;
							path.cubicTo(x1,y1,x2,y2, (float)xLoc,(float)yLoc);
						}
					}
					nOps = 0;
					openPath=true;
				}
				break;
				case 0xa: // callsubr
				{
					// The operand is popped before the call, so the remaining operands stay on the
					// stack for the subroutine to use. Its bias comes from the local subrs count,
					// computed the same way as gsubrBias. An empty or missing local INDEX makes
					// getIndexVal throw, and the call is silently skipped.
					if (nOps > 0) {

						int subrIdxI = -1;
						subrIdxI = (int) ops[nOps - 1].num;
						subrIdxI += (subrs.len < 1240) ? 107
								: (subrs.len < 33900) ? 1131 : 32768;
						--nOps;
						try {
							Type1CIndexVal subr = getIndexVal(subrs, subrIdxI);
							path = callSubr(subr, subrs, true, path, 0, 0);
						} catch (Exception e) { 
							;
						}
					}
				}
				break;
				case 0x1d: // callgsubr
				{
					if (nOps > 0) {
						// Global subroutines use the bias computed once in parse.
						int subrIdxI = gsubrBias + (int) ops[nOps - 1].num;
						--nOps;
						try {
							Type1CIndexVal subr = getIndexVal(gsubrIdx, subrIdxI);
							path = callSubr(subr, subrs, true, path, 0, 0);
						} catch (FoFiBoundsException e) {
							;
						}
					}
				}
				break;
				// A subroutine's interpretation ends when its byte range is exhausted, so return
				// needs no action here.
				case 0xb: // return
					break;
				case 0xe: // endchar
				{
					// A width is present when 1 or 5 operands are on the stack: alone, or before
					// the 4 composite operands.
					if (firstOp) {
						skipGlyphWidth(nOps == 1 || nOps == 5);
						firstOp = false;
					}
					if (openPath) {
						if(xLoc != xLocStart || yLoc != yLocStart)
							path.lineTo(xLocStart, yLocStart);
						openPath = false;
					}

					int x0, y0, baseCode, accentCode, subrIdx;
					// The base glyph is drawn at the origin and the accent at (x0, y0). Both are
					// looked up by standard-encoding code and drawn with fillInPseudoWidth false,
					// so each starts with an empty stack. A code with no matching glyph throws
					// inside the try and the component is skipped.
					if (nOps == 4) {
						// accented character: a base glyph and an accent glyph placed at (x0, y0),
						// both given as standard encoding codes
						try {
							x0 = (int) ops[nOps - 4].num;
							y0 = (int) ops[nOps - 3].num;
							baseCode = (int) ops[nOps - 2].num;
							accentCode = (int) ops[nOps - 1].num;
							subrIdx = findStdCharStringIndex(baseCode);
							Type1CIndexVal subr = getIndexVal(charStringsIdx, subrIdx);
							path = callSubr(subr, subrs, false, path, 0, 0);

							subrIdx = findStdCharStringIndex(accentCode);
							subr = getIndexVal(charStringsIdx, subrIdx);

							path = callSubr(subr, subrs, false, path, x0, y0);
						} catch (Exception e) {
							;
						}
					}
					nOps = 0;
				}
				break;
				// Hint-replacement and arithmetic operators are not evaluated; their operands are
				// simply discarded.
				case 0x10:
				case 0x0c00: // dotsection
				case 0x0c03: // and
				case 0x0c04: // or
				case 0x0c05: // not
				case 0x0c08: // store
				case 0x0c09: // abs
				case 0x0c0a: // add
				case 0x0c0b: // sub
				case 0x0c0c: // div
				case 0x0c0d: // load
				case 0x0c0e: // neg
				case 0x0c0f: // eq
				case 0x0c12: // drop
				case 0x0c14: // put
				case 0x0c15: // get
				case 0x0c16: // ifelse
				case 0x0c17: // random
				case 0x0c18: // mul
				case 0x0c1a: // sqrt
				case 0x0c1b: // dup
				case 0x0c1c: // exch
				case 0x0c1d: // index
				case 0x0c1e: // roll
					nOps = 0;
					break;
				case 0x0c22: // hflex
				{
					// hflex draws two curves from 7 operands. Only the middle point leaves the
					// baseline: the first curve rises by ops[2] and the second subtracts it again,
					// so the end y equals the start y.
					int xx = nOps;
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					xLoc += ops[0].num;
					float x1 = xLoc;
					float y1 = yLoc;
					xLoc += ops[1].num;
					yLoc += ops[2].num;
					float x2 = xLoc;
					float y2 = yLoc;
					xLoc += ops[3].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					xLoc += ops[4].num;
					x1 = xLoc;
					y1 = yLoc;
					xLoc += ops[5].num;
					yLoc -= ops[2].num;
					x2 = xLoc;
					y2 = yLoc;
					xLoc += ops[6].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					nOps = 0;
					openPath = true;
					
				}
				break;
				case 0x0c23: // flex
				{
					int xx = nOps;
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					// Two curves from 12 relative operands; a 13th flex-depth operand, if present,
					// is not read.
					xLoc += ops[0].num;
					yLoc += ops[1].num;
					float x1 = xLoc;
					float y1 = yLoc;
					xLoc += ops[2].num;
					yLoc += ops[3].num;
					float x2 = xLoc;
					float y2 = yLoc;
					xLoc += ops[4].num;
					yLoc += ops[5].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					xLoc += ops[6].num;
					yLoc += ops[7].num;
					x1 = xLoc;
					y1 = yLoc;
					xLoc += ops[8].num;
					yLoc += ops[9].num;
					x2 = xLoc;
					y2 = yLoc;
					xLoc += ops[10].num;
					yLoc += ops[11].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					nOps = 0;
					openPath = true;					
				}
				break;				
				case 0x0c24: // hflex1
				{
					int xx = nOps;
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					// hflex1: the final y subtracts the three vertical deltas (ops[1], ops[3],
					// ops[7]), so the end point is level with the start.
					xLoc += ops[0].num;
					yLoc += ops[1].num;
					float x1 = xLoc;
					float y1 = yLoc;
					xLoc += ops[2].num;
					yLoc += ops[3].num;
					float x2 = xLoc;
					float y2 = yLoc;
					xLoc += ops[4].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					xLoc += ops[5].num;
					x1 = xLoc;
					y1 = yLoc;
					xLoc += ops[6].num;
					yLoc += ops[7].num;
					x2 = xLoc;
					y2 = yLoc;
					xLoc += ops[8].num;
					yLoc -= ops[1].num +  ops[3].num + ops[7].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					nOps = 0;
					openPath = true;	
					
				}
				break;
				case 0x0c25: // flex1
				{ 
					int xx = nOps;
					if (!openPath) {
						path.moveTo(xLoc, yLoc);
						openPath = true;
					}
					xLoc += ops[0].num;
					yLoc += ops[1].num;
					float x1 = xLoc;
					float y1 = yLoc;
					xLoc += ops[2].num;
					yLoc += ops[3].num;
					float x2 = xLoc;
					float y2 = yLoc;
					xLoc += ops[4].num;
					yLoc += ops[5].num;
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					xLoc += ops[6].num;
					yLoc += ops[7].num;
					x1 = xLoc;
					y1 = yLoc;
					xLoc += ops[8].num;
					yLoc += ops[9].num;
					x2 = xLoc;
					y2 = yLoc;
					// The last point's free coordinate is chosen from the larger of the total
					// displacements. Example: dx = 100 and dy = 10 mean x += ops[10] and y -= 10,
					// returning to the starting y.
					float dx = ops[0].num + ops[2].num + ops[4].num + ops[6].num + ops[8].num;
					float dy = ops[1].num + ops[3].num + ops[5].num + ops[7].num + ops[9].num;
					if (Math.abs(dx) > Math.abs(dy)) {
						xLoc += ops[10].num;
						yLoc -= dy;
					} else {
						xLoc -= dx;
						yLoc += ops[10].num;
					}
					path.cubicTo(x1,y1,x2,y2,(float)xLoc,(float)yLoc);
					nOps = 0;
					openPath = true;					
				}
				break;
				default: // ignore anything else
					nOps = 0;
					break;
				}
			} else if (b0 >= 247 && b0 <= 250) {
				// A truncated two-byte operand at the end of the range stops interpretation.
				++pos1;
				if (pos1 >= endPos) {
					break;
				}
				int num = (((b0 - 247) << 8) + 108) + (file[start + pos1++] & 0xff);
				if (nOps < 49) {
					ops[nOps].num = num;
					++nOps;
				}
			} else if (b0 >= 251 && b0 <= 254) {
				++pos1;
				if (pos1 >= endPos) {
					break;
				}
				int num = (-((b0 - 251) << 8) - 108) - (file[start + pos1++] & 0xff);
				if (nOps < 49) {
					ops[nOps].num = num;
					++nOps;
				}
			} else {
				// Only bytes 28 and 255 reach here; getOp decodes them, and a bounds failure ends
				// the glyph.
				try {
					pos1 = getOp(pos1, true);
				} catch (FoFiBoundsException e) {
					break;
				}
			}
		}
		
		if (firstLevel && path.isEmpty())
			path = null;
		
		return path;
	}

	/**
	 * Picks the glyph's FD (0 for non-CID fonts) and builds its local subroutine INDEX. Any
	 * failure falls back to an empty INDEX, so callsubr simply does nothing. The glyph is marked
	 * loaded even when its charstring cannot be read, which leaves a null path in the cache rather
	 * than triggering a retry.
	 */
	@Override
	public final void loadGlyphPath(int glyph) {
		if (glyph < 0 || glyph >= nGlyphs) {             
			return;
		}                                                
		Type1CIndex subrIdx;                                                    
		try {                                                                                           
			int fd = fdSelect != null ? fdSelect[glyph] : 0;
			if (fd >= 0 && fd < privateDicts.length) {
				subrIdx = privateDicts[fd].subrsOffset != 0 ? 
						getIndex(privateDicts[fd].subrsOffset) : new Type1CIndex();
			} else {
				subrIdx = new Type1CIndex();
			}
		} catch (FoFiBoundsException e) {                                                                                               
			subrIdx = new Type1CIndex();                                                                    
		}                                                                                               
		try {                                                                                           
			Type1CIndexVal charString = getIndexVal(charStringsIdx, glyph);
			Path path = cvtGlyphToPath(charString.pos, charString.len, subrIdx, true, false, null, 0, 0);
			glyphPaths[glyph] = path;
		} catch (FoFiBoundsException e) { 
			;
		}
		
		glyphPathLoaded[glyph] = true;
	}

//------------------------------------------------------------------------
// Type1C operand/operator
//------------------------------------------------------------------------
	private static final class Type1COp {
		boolean isNum;
		boolean isFP;
		float num;
		int op;
	}

//------------------------------------------------------------------------
// INDEX
//------------------------------------------------------------------------
	private static final class Type1CIndex {
		int pos = -1;
		int len;
		int offSize;
		int startPos;
		int endPos;
	}

	/**
	 * Absolute position and byte length of one INDEX item.
	 */
	private static final class Type1CIndexVal {
		int pos;
		int len;
	}

//------------------------------------------------------------------------
// Top DICT / Private DICT data
//------------------------------------------------------------------------
	private static final class Type1CTopDict {
		int firstOp;
		double[] fontMatrix = new double[6];
		double[] fontBBox = new double[4];
		int charsetOffset;
		int encodingOffset;
		int charStringsOffset;
		int privateSize;
		int privateOffset;
		int fdArrayOffset;
		int fdSelectOffset;
	}

	/**
	 * subrsOffset is absolute (already including the private DICT position). fontMatrix is set
	 * only from an FDArray font DICT.
	 */
	private static final class Type1CPrivateDict {
		double[] fontMatrix = new double[6];
		int subrsOffset;
	}
}
