package com.tf.thinkdroid.pdf.pdf;

/**
 * Builds PDF objects (arrays, dictionaries, streams, indirect references) from the tokens of a
 * Lexer. It keeps two tokens of look-ahead in buf1 and buf2, the way "n g R" and "<< ... >>
 * stream" need. Objects are returned as Java objects: Boolean, Integer, Float, PDFString, an
 * interned name ("/Name") or command String, PDFArray, PDFDict, PDFStream, PDFRef, or null.
 */
final class Parser {

	private final XRef xref;
	Lexer lexer;
	private final boolean allowStreams;
	PDFObject buf1 = new PDFObject();
	PDFObject buf2 = new PDFObject();
	// 1 after 'ID' was read ahead, 2 once it has been returned: the lexer then stands in the
	// inline image data and must not read ahead
	private int inlineImg;

	Parser(XRef xref, Lexer lexer, boolean allowStreams) {
		this.xref = xref;
		this.lexer = lexer;
		this.allowStreams = allowStreams;
		inlineImg = 0;
		// Fills both look-ahead tokens before the first getObj.
		lexer.getObj(buf1);
		lexer.getObj(buf2);
	}

	final void close() {
		if (lexer != null) {
			lexer.close();
		}
	}

	final Object getObj() {
		return getObj(null, 0, 0, 0, 0);
	}

	/**
	 * Returns the next object; strings and streams are decrypted with fileKey when it is not null.
	 */
	final Object getObj(byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		PDFObject obj = new PDFObject();
		getObj(obj, fileKey, encAlgorithm, keyLength, objNum, objGen);
		return toObject(obj);
	}

	final void getObj(PDFObject obj) {
		getObj(obj, null, 0, 0, 0, 0);
	}

	/**
	 * Fills obj with the next object. Besides the token types of Lexer, obj.type is 7 for an
	 * array, 8 for a dictionary, 9 for a stream and 10 for an indirect reference.
	 */
	final void getObj(PDFObject obj, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		// refill the buffer after inline image data
		if (inlineImg == 2) {
			// The image data in between was read byte by byte, so both look-ahead tokens are read
			// afresh.
			lexer.getObj(buf1);
			lexer.getObj(buf2);
			inlineImg = 0;
		}

		if (isCmd(buf1, "[")) {
			// array
			shift();
			PDFArray a = new PDFArray(xref);
			// An array also ends at end of input; that case is reported below.
			while (!isCmd(buf1, "]") && buf1.type != Lexer.TYPE_EOF) {
				PDFObject elem = new PDFObject();
				getObj(elem, fileKey, encAlgorithm, keyLength, objNum, objGen);
				a.add(toObject(elem));
			}
			if (buf1.type == Lexer.TYPE_EOF) {
				PDFError.error(getPos(), "End of file inside array");
			}
			// Consumes the ']'.
			shift();
			set(obj, 7, a);
		} else if (isCmd(buf1, "<<")) {
			// dictionary or stream
			shift();
			PDFDict dict = new PDFDict(xref);
			while (!isCmd(buf1, ">>") && buf1.type != Lexer.TYPE_EOF) {
				if (buf1.type != Lexer.TYPE_NAME) {
					PDFError.error(getPos(), "Dictionary key must be a name object");
					// A key that is not a name is reported and dropped, and reading goes on with
					// the next token.
					shift();
				} else {
					String key = (String) buf1.obj;
					shift();
					// A key with nothing after it ends the dictionary.
					if (buf1.type == Lexer.TYPE_EOF || buf1.type == Lexer.TYPE_ERROR) {
						break;
					}
					PDFObject val = new PDFObject();
					getObj(val, fileKey, encAlgorithm, keyLength, objNum, objGen);
					// a null value is the same as a missing key
					dict.add(key, toObject(val));
				}
			}
			if (buf1.type == Lexer.TYPE_EOF) {
				PDFError.error(getPos(), "End of file inside dictionary");
			}
			// a stream follows the dictionary
			if (allowStreams && isCmd(buf2, "stream")) {
				PDFStream str = makeStream(dict, fileKey, encAlgorithm, keyLength, objNum, objGen);
				if (str != null) {
					set(obj, 9, str);
				} else {
					set(obj, 13, null);
				}
			} else {
				shift();
				set(obj, 8, dict);
			}
		} else if (buf1.type == Lexer.TYPE_INT && buf2.type == Lexer.TYPE_INT) {
			// indirect reference or integer
			int num = buf1.intNum;
			shift();
			// For "n g R", buf1 now holds g and buf2 holds R. Otherwise only n is used, and g
			// stays in buf1 for the next call.
			if (isCmd(buf2, "R")) {
				int gen = buf1.intNum;
				// The two shifts drop g and R.
				shift();
				shift();
				set(obj, 10, new PDFRef(num, gen));
			} else {
				obj.type = Lexer.TYPE_INT;
				obj.intNum = num;
				obj.floatNum = 0;
				obj.obj = null;
			}
		} else if (buf1.type == Lexer.TYPE_STRING && fileKey != null) {
			// encrypted string
			String s = ((PDFString) buf1.obj).str;
			set(obj, Lexer.TYPE_STRING, new PDFString(decryptString(s, fileKey, encAlgorithm, keyLength, objNum, objGen)));
			shift();
		} else {
			// simple object
			obj.type = buf1.type;
			obj.intNum = buf1.intNum;
			obj.floatNum = buf1.floatNum;
			obj.obj = buf1.obj;
			shift();
		}
	}

	/**
	 * Returns the look-ahead token as an object and moves on without reading a new token, so the
	 * lexer stays just behind it. The xref table reader uses this for the "first count" line of a
	 * subsection, before it reads the entries directly from the stream.
	 */
	final Object getXrefTableObject() {
		Object o = toObject(buf1);
		buf1.type = buf2.type;
		buf1.intNum = buf2.intNum;
		buf1.floatNum = buf2.floatNum;
		buf1.obj = buf2.obj;
		buf2.type = Lexer.TYPE_NULL;
		buf2.intNum = 0;
		buf2.floatNum = 0;
		buf2.obj = null;
		return o;
	}

	final void shift() {
		// inlineImg becomes 1 when 'ID' reaches buf2 and 2 when it reaches buf1. While it is set,
		// buf2 is not refilled, so the lexer stays at the first byte of the image data.
		if (inlineImg > 0) {
			if (inlineImg < 2) {
				++inlineImg;
			} else {
				// in a damaged content stream 'ID' may turn up inside a dictionary
				inlineImg = 0;
			}
		} else if (isCmd(buf2, "ID")) {
			// skip the character after 'ID'
			lexer.getRawChar();
			inlineImg = 1;
		}
		buf1.type = buf2.type;
		buf1.intNum = buf2.intNum;
		buf1.floatNum = buf2.floatNum;
		buf1.obj = buf2.obj;
		if (inlineImg > 0) {
			buf2.type = Lexer.TYPE_NULL;
			buf2.obj = null;
		} else {
			lexer.getObj(buf2);
		}
	}

	private PDFStream makeStream(PDFDict dict, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		// The data starts after the line end that follows 'stream'.
		lexer.skipToNextLine();
		PDFStream lexStr = lexer.getStream();
		if (lexStr == null) {
			return null;
		}
		int pos = lexStr.getPos();

		// get the length
		int length = 0;
		Object lenObj = dict.lookupNF("/Length");
		if (lenObj instanceof PDFRef) {
			// Length may be indirect; without an xref it counts as bad.
			lenObj = (xref != null) ? xref.fetch((PDFRef) lenObj) : null;
		}
		if (lenObj instanceof Integer) {
			length = ((Integer) lenObj).intValue();
		} else if (lenObj instanceof Float) {
			// A real Length is truncated, e.g. 10.7 gives 10.
			length = ((Float) lenObj).intValue();
		} else {
			PDFError.error(getPos(), "Bad 'Length' attribute in stream");
			length = 0;
		}

		// in a reconstructed (damaged) file the stream runs up to the next 'endstream'
		if (xref != null && xref.streamEnds != null) {
			// Takes the nearest recorded 'endstream' after the start of the data.
			int endPos = getStreamEnd(pos);
			if (endPos >= 0) {
				length = endPos - pos;
			}
		}
		if (length < 0) {
			length = 0;
		}

		BaseStream base = lexStr.getBaseStream();
		if (base == null) {
			return null;
		}
		PDFStream str = base.makeSubStream(pos, true, length, dict);
		// Decryption is applied before the filters, so the filters see plain bytes.
		if (fileKey != null) {
			str = new DecryptStream(str, fileKey, encAlgorithm, keyLength, objNum, objGen);
		}
		str = str.addFilters(dict);

		// skip over the stream data
		lexer.setPos(pos + length);
		shift();	// kill '>>'
		shift();	// kill 'stream'
		if (isCmd(buf1, "endstream")) {
			shift();
		} else {
			PDFError.error(getPos(), "Missing 'endstream'");
		}
		return str;
	}

	private int getStreamEnd(int streamStart) {
		int endPos = -1;
		for (int i = 0; i < xref.streamEnds.size(); i++) {
			int e = xref.streamEnds.elementAt(i).intValue();
			if (e > streamStart && (endPos < 0 || e < endPos)) {
				endPos = e;
			}
		}
		return endPos;
	}

	private static String decryptString(String s, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		byte[] data = new byte[s.length()];
		for (int i = 0; i < data.length; i++) {
			// Each char of the string holds one byte, 0 to 255.
			data[i] = (byte) s.charAt(i);
		}
		DecryptStream decrypt = new DecryptStream(new MemStream(data, 0, data.length, null), fileKey, encAlgorithm, keyLength, objNum, objGen);
		decrypt.reset();
		byte[] plain = decrypt.readFully();
		StringBuffer sb = new StringBuffer(plain.length);
		for (int i = 0; i < plain.length; i++) {
			sb.append((char) (plain[i] & 0xff));
		}
		return sb.toString();
	}

	private static boolean isCmd(PDFObject o, String cmd) {
		// == is enough here because Lexer interns names and commands, and string literals are
		// interned.
		return o.type == Lexer.TYPE_CMD && o.obj == cmd;
	}

	private static void set(PDFObject obj, int type, Object value) {
		obj.type = type;
		obj.intNum = 0;
		obj.floatNum = 0;
		obj.obj = value;
	}

	/**
	 * Numbers are boxed as Integer or Float; null, end of input and errors give null.
	 */
	static Object toObject(PDFObject o) {
		switch (o.type) {
		case Lexer.TYPE_INT:
			return Integer.valueOf(o.intNum);
		case Lexer.TYPE_REAL:
			return new Float(o.floatNum);
		case Lexer.TYPE_NULL:
		case Lexer.TYPE_EOF:
		case Lexer.TYPE_ERROR:
			return null;
		default:
			return o.obj;
		}
	}

	private int getPos() {
		return lexer.getPos();
	}
}
