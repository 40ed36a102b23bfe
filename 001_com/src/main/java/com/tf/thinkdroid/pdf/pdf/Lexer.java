package com.tf.thinkdroid.pdf.pdf;

/**
 * Splits a PDF byte stream, or an array of content streams read one after the other, into
 * tokens. A token is handed back in a PDFObject whose type tells what it is: 0 boolean,
 * 1 integer, 2 real, 4 name, 5 command, 6 string, 12 end of input, 13 error, 14 null.
 * Names and commands are interned, so callers may compare them with ==.
 */
final class Lexer {

	static final int TYPE_BOOL = 0;
	static final int TYPE_INT = 1;
	static final int TYPE_REAL = 2;
	static final int TYPE_NAME = 4;
	static final int TYPE_CMD = 5;
	static final int TYPE_STRING = 6;
	static final int TYPE_EOF = 12;
	static final int TYPE_ERROR = 13;
	static final int TYPE_NULL = 14;

	// character classes: 0 regular, 1 white space, 2 delimiter
	private static final byte[] specialChars = new byte[256];
	static {
		// NUL counts as white space too.
		specialChars[0x00] = 1;
		specialChars[0x09] = 1;
		specialChars[0x0a] = 1;
		specialChars[0x0c] = 1;
		specialChars[0x0d] = 1;
		specialChars[0x20] = 1;
		specialChars['('] = 2;
		specialChars[')'] = 2;
		specialChars['<'] = 2;
		specialChars['>'] = 2;
		specialChars['['] = 2;
		specialChars[']'] = 2;
		specialChars['{'] = 2;
		specialChars['}'] = 2;
		specialChars['/'] = 2;
		specialChars['%'] = 2;
	}

	/**
	 * Once a command token has 128 characters, the next character is read and dropped, and any
	 * characters after it start a new token.
	 */
	private static final int tokBufSize = 128;

	private final XRef xref;
	private PDFArray streams;	// content streams read in turn, or null
	private int strPtr;		// index of the current stream in streams
	private PDFStream curStr;	// stream being read, null at the end
	/**
	 * When set, close drops the reference to the array.
	 */
	private boolean freeArray;
	private final char[] tokBuf = new char[tokBufSize];
	private int totalLength;	// summed lengths of the streams, for getProgress
	private int doneLength;		// lengths of the streams already read

	/**
	 * obj is a stream, or an array of streams (page contents) that are read as one.
	 */
	Lexer(XRef xref, Object obj) {
		this.xref = xref;
		if (obj instanceof PDFArray) {
			streams = (PDFArray) obj;
			freeArray = true;
			strPtr = 0;
			curStr = null;
			for (int i = 0; i < streams.getLength(); i++) {
				Object s = streams.get(i);
				if (s instanceof PDFStream) {
					// Negative lengths count as 0 so they cannot lower the total used by
					// getProgress.
					totalLength += Math.max(0, ((PDFStream) s).getLength());
				}
			}
			// Only the first entry is tried here. If it is not a stream, curStr stays null and the
			// whole array reads as empty.
			if (streams.getLength() > 0) {
				Object s = streams.get(strPtr);
				if (s instanceof PDFStream) {
					curStr = (PDFStream) s;
					curStr.reset();
				}
			}
		} else if (obj instanceof PDFStream) {
			curStr = (PDFStream) obj;
			curStr.reset();
			totalLength = Math.max(0, curStr.getLength());
		}
	}

	/**
	 * Closes the current stream; the streams of an array are closed as they are left.
	 */
	final void close() {
		if (curStr != null) {
			curStr.close();
		}
		if (freeArray) {
			streams = null;
		}
		curStr = null;
	}

	static boolean isSpace(int c) {
		// Values outside 0 to 255, including -1 for end of input, are never white space.
		return c >= 0 && c <= 0xff && specialChars[c] == 1;
	}

	static boolean isSpace(char c) {
		return c <= 0xff && specialChars[c] == 1;
	}

	private int getChar() {
		int c = -1;
		// Loops because the next stream may itself be empty.
		while (curStr != null && (c = curStr.getChar()) == -1) {
			nextStream();
		}
		return c;
	}

	private int lookChar() {
		int c = -1;
		while (curStr != null && (c = curStr.lookChar()) == -1) {
			nextStream();
		}
		return c;
	}

	/**
	 * Moves on to the next stream of the array; a stream boundary counts as white space, so a
	 * token never spans two streams.
	 */
	private void nextStream() {
		// With a single stream there is nothing to move on to, so the input ends.
		if (streams == null) {
			curStr = null;
			return;
		}
		curStr.close();
		doneLength += Math.max(0, curStr.getLength());
		++strPtr;
		curStr = null;
		while (strPtr < streams.getLength()) {
			Object s = streams.get(strPtr);
			if (s instanceof PDFStream) {
				curStr = (PDFStream) s;
				curStr.reset();
				break;
			}
			// Entries that are not streams are reported and skipped.
			PDFError.error(-1, "Weird page contents");
			++strPtr;
		}
	}

	/**
	 * Reads the next byte of the current stream without tokenizing (inline image data).
	 */
	final int getRawChar() {
		// Unlike getChar, this never moves on to the next stream of an array.
		return curStr == null ? -1 : curStr.getChar();
	}

	final int lookRawChar() {
		return curStr == null ? -1 : curStr.lookChar();
	}

	final PDFStream getStream() {
		return curStr;
	}

	final int getPos() {
		return curStr == null ? -1 : curStr.getPos();
	}

	final void setPos(int pos) {
		if (curStr != null) {
			curStr.setPos(pos);
		}
	}

	/**
	 * Percentage of the input read so far, 0 to 100.
	 */
	final int getProgress() {
		if (totalLength <= 0) {
			return 0;
		}
		int pos = doneLength;
		if (curStr != null) {
			pos += Math.max(0, curStr.getPos());
		}
		// The product is taken as a long because pos * 100 overflows an int above about 21 MB.
		// Example: 50 of 200 bytes gives 25.
		int p = (int) ((long) pos * 100 / totalLength);
		// Clamped because a stream's position can run past its stated length.
		return p < 0 ? 0 : (p > 100 ? 100 : p);
	}

	final void skipToNextLine() {
		int c;
		while (true) {
			c = getChar();
			if (c == -1 || c == '\n') {
				return;
			}
			if (c == '\r') {
				// "\r\n" is taken as a single line end.
				if (lookChar() == '\n') {
					getChar();
				}
				return;
			}
		}
	}

	/**
	 * Reads the next token into obj.
	 */
	final PDFObject getObj(PDFObject obj) {
		int c, c2;
		boolean comment = false;

		// Cleared so that no value from an earlier token stays behind in a reused obj.
		obj.obj = null;
		obj.intNum = 0;
		obj.floatNum = 0;

		// skip white space and comments
		while (true) {
			if ((c = getChar()) == -1) {
				obj.type = TYPE_EOF;
				return obj;
			}
			if (comment) {
				// A comment runs to CR or LF. The line end itself is then skipped like other white
				// space.
				if (c == '\r' || c == '\n') {
					comment = false;
				}
			} else if (c == '%') {
				comment = true;
			} else if (specialChars[c] != 1) {
				break;
			}
		}

		switch (c) {
		case '0': case '1': case '2': case '3': case '4':
		case '5': case '6': case '7': case '8': case '9':
		// '+' starts a number, but readNumber does not keep it.
		case '-': case '.': case '+':
			readNumber(c, obj);
			break;

		case '(':
			readString(obj);
			break;

		case '/':
			readName(obj);
			break;

		case '[':
		case ']':
		case '{':
		case '}':
			obj.type = TYPE_CMD;
			// Interned so that Parser can compare commands with ==.
			obj.obj = String.valueOf((char) c).intern();
			break;

		case '<':
			c = lookChar();
			if (c == '<') {
				getChar();
				obj.type = TYPE_CMD;
				obj.obj = "<<";
			} else {
				readHexString(obj);
			}
			break;

		case '>':
			c = lookChar();
			if (c == '>') {
				getChar();
				obj.type = TYPE_CMD;
				obj.obj = ">>";
			} else {
				PDFError.error(getPos(), "Illegal character '>'");
				obj.type = TYPE_ERROR;
			}
			break;

		case ')':
		case '%':
			PDFError.error(getPos(), "Illegal character '" + (char) c + "'");
			obj.type = TYPE_ERROR;
			break;

		default: {
			// command, boolean or null
			int n = 0;
			tokBuf[n++] = (char) c;
			while ((c2 = lookChar()) != -1 && specialChars[c2] == 0) {
				getChar();
				// At the limit, the character just read is dropped and the loop stops.
				if (n == tokBufSize) {
					PDFError.error(getPos(), "Command token too long");
					break;
				}
				tokBuf[n++] = (char) c2;
			}
			String s = new String(tokBuf, 0, n);
			if (s.equals("true")) {
				obj.type = TYPE_BOOL;
				obj.obj = Boolean.TRUE;
			} else if (s.equals("false")) {
				obj.type = TYPE_BOOL;
				obj.obj = Boolean.FALSE;
			} else if (s.equals("null")) {
				obj.type = TYPE_NULL;
			} else {
				obj.type = TYPE_CMD;
				obj.obj = s.intern();
			}
			break;
		}
		}
		return obj;
	}

	private void readNumber(int c, PDFObject obj) {
		// Only the first character can set the sign.
		boolean neg = c == '-';
		boolean real = c == '.';
		StringBuffer digits = new StringBuffer();
		if (c == '.' || (c >= '0' && c <= '9')) {
			digits.append((char) c);
		}
		while (true) {
			c = lookChar();
			if (c >= '0' && c <= '9') {
				digits.append((char) c);
			} else if (c == '.' && !real) {
				real = true;
				digits.append('.');
			} else if (c != '-') {
				break;
			}
			// minus signs in the middle of a number are ignored, as other readers do
			getChar();
		}
		String s = digits.toString();
		if (!real) {
			long x = 0;
			for (int i = 0; i < s.length(); i++) {
				x = x * 10 + (s.charAt(i) - '0');
				// An integer beyond the int range becomes a real, e.g. 3000000000 gives 3.0E9.
				// -2147483648 also goes this way, because x reaches 2147483648.
				if (x > Integer.MAX_VALUE) {
					real = true;
					break;
				}
			}
			if (!real) {
				obj.type = TYPE_INT;
				obj.intNum = (int) (neg ? -x : x);
				return;
			}
		}
		double xf;
		try {
			// A lone "." reads as 0.0. A lone "-" or "+" reads as the integer 0.
			xf = (s.length() == 0 || s.equals(".")) ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			xf = 0;
		}
		obj.type = TYPE_REAL;
		obj.floatNum = (float) (neg ? -xf : xf);
	}

	private void readString(PDFObject obj) {
		StringBuffer sb = new StringBuffer();
		int numParen = 1;
		int c, c2;
		boolean done = false;
		do {
			// -2 means this step appends nothing.
			c2 = -2;
			switch (c = getChar()) {
			case -1:
				PDFError.error(getPos(), "Unterminated string");
				done = true;
				break;
			case '(':
				++numParen;
				c2 = c;
				break;
			case ')':
				if (--numParen == 0) {
					done = true;
				} else {
					c2 = c;
				}
				break;
			case '\\':
				switch (c = getChar()) {
				case 'n':
					c2 = '\n';
					break;
				case 'r':
					c2 = '\r';
					break;
				case 't':
					c2 = '\t';
					break;
				case 'b':
					c2 = '\b';
					break;
				case 'f':
					c2 = '\f';
					break;
				case '\\':
				case '(':
				case ')':
					c2 = c;
					break;
				case '0': case '1': case '2': case '3':
				case '4': case '5': case '6': case '7':
					// Takes up to three octal digits, e.g. "\101" gives 65. The result is masked
					// to a byte, so "\400" gives 0.
					c2 = c - '0';
					c = lookChar();
					if (c >= '0' && c <= '7') {
						getChar();
						c2 = (c2 << 3) + (c - '0');
						c = lookChar();
						if (c >= '0' && c <= '7') {
							getChar();
							c2 = (c2 << 3) + (c - '0');
						}
					}
					c2 &= 0xff;
					break;
				// A backslash before a line end drops both characters.
				case '\r':
					// line continuation
					if (lookChar() == '\n') {
						getChar();
					}
					break;
				case '\n':
					break;
				case -1:
					PDFError.error(getPos(), "Unterminated string");
					done = true;
					break;
				// An unknown escape keeps the character and drops the backslash: "\q" gives "q".
				default:
					c2 = c;
					break;
				}
				break;
			default:
				c2 = c;
				break;
			}
			if (c2 >= 0) {
				sb.append((char) c2);
			}
		} while (!done);
		obj.type = TYPE_STRING;
		obj.obj = new PDFString(sb);
	}

	private void readHexString(PDFObject obj) {
		StringBuffer sb = new StringBuffer();
		int m = 0;
		int c, c2;
		while (true) {
			c = getChar();
			if (c == '>') {
				break;
			} else if (c == -1) {
				PDFError.error(getPos(), "Unterminated hex string");
				break;
			} else if (specialChars[c] != 1) {
				c2 = hexDigit(c);
				if (c2 < 0) {
					PDFError.error(getPos(), "Illegal character <" + Integer.toHexString(c) + "> in hex string");
					// An illegal digit is reported and then read as 0.
					c2 = 0;
				}
				if (m == 0) {
					// The 0x100 bit marks a pending high digit, so a high digit of 0 still counts.
					// Example: "4" then "1" gives 0x41.
					m = 0x100 | (c2 << 4);
				} else {
					sb.append((char) ((m & 0xf0) | c2));
					m = 0;
				}
			}
		}
		// an odd digit count: the last digit is followed by 0
		if (m != 0) {
			sb.append((char) (m & 0xf0));
		}
		obj.type = TYPE_STRING;
		obj.obj = new PDFString(sb);
	}

	private void readName(PDFObject obj) {
		StringBuffer sb = new StringBuffer();
		// Names keep their leading slash, e.g. "/Type".
		sb.append('/');
		int c, c2;
		while ((c = lookChar()) != -1 && specialChars[c] == 0) {
			getChar();
			if (c == '#') {
				// "#41" gives 'A'. A '#' followed by one hex digit uses that digit alone; a '#'
				// with no hex digit after it is kept as is.
				c2 = hexDigit(lookChar());
				if (c2 >= 0) {
					getChar();
					int c3 = hexDigit(lookChar());
					if (c3 >= 0) {
						getChar();
						c = (c2 << 4) | c3;
					} else {
						c = c2;
					}
					// A #00 escape is dropped from the name.
					if (c == 0) {
						continue;
					}
				}
			}
			sb.append((char) c);
		}
		obj.type = TYPE_NAME;
		obj.obj = sb.toString().intern();
	}

	private static int hexDigit(int c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		} else if (c >= 'A' && c <= 'F') {
			return c - 'A' + 10;
		} else if (c >= 'a' && c <= 'f') {
			return c - 'a' + 10;
		}
		return -1;
	}

	final XRef getXRef() {
		return xref;
	}
}
