/*
 * Reads an RTF byte stream in 16 KB blocks, maps each byte to a char through a translation table
 * chosen by setCharacterSet, and feeds the chars to a state machine. The state machine splits the
 * input into text runs, group braces, control words with optional integer parameters, hex-escaped
 * bytes and starred destinations, and passes each to abstract callbacks that a subclass
 * implements. The state, temp buffer, pending control word and nesting level all live in fields,
 * so a token cut at a block boundary continues in the next block. readRtfContent drives the loop
 * and ends with close, which flushes pending text and ends any groups still open. getByteArray
 * lets a subclass take raw bytes from the same buffer at the current parse position.
 */
package com.tf.write.filter.rtf;

import com.tf.io.IBytes;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.rtf.util.TranslationTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** RTF Parser. */
public abstract class RTFParser {
	/** Text State.*/
	private static final int S_TEXT = 0;

	/** Backslash related Constants */
	private static final int S_BACKSLASHED = 1;
	/**
	 * States entered after a backslash: collecting a control word's letters, collecting two hex
	 * digits after \', or collecting a numeric parameter.
	 */
	private static final int S_CONTROLWORD = 2;
	private static final int S_AFTERTICK = 3;
	private static final int S_PARAMETER = 4;

	/** Star related Constants */
	private static final int S_AFTERSTAR = 5;
	/**
	 * Same as the plain control word states, but reached after \* so dispatch goes through the
	 * star handlers.
	 */
	private static final int S_STARCONTROLWORD = 6;
	private static final int S_STARPARAMETER = 7;

	private static final int BUFFER_SIZE = 16 * 1024;
	/**
	 * Compared byte by byte against the first five bytes of a candidate stream in isRTF.
	 */
	private static final byte[] RTF_HEADER = { '{', '\\', 'r', 't', 'f' };
	/**
	 * Capacity limit above which clearTempBuffer replaces the builder instead of emptying it.
	 */
	private static final int TEMP_STRING_BUFFER_SIZE = 1024;

	/**
	 * Holds text, control word letters, parameter digits or hex digits, depending on _state.
	 */
	private StringBuilder _TempBuffer = new StringBuilder();
	/**
	 * Set once a control word's letters are complete and reset to null after dispatch, so a word
	 * is never dispatched twice.
	 */
	private String _curControlWord;

	/** Reader */
	private int _state = S_TEXT;
	/**
	 * Brace nesting depth, raised before beginGroup and lowered after endGroup; close uses it to
	 * end unclosed groups.
	 */
	private int _level = 0;

	// IO
	private InputStream in = null;
	private byte[] byteBlock = null;
	/**
	 * Index of the next unread byte; size is the count from the last read, or -1 at end of stream.
	 */
	private int byteBlockOffset = -1;
	private int byteBlockSize = -1;

	// Translation Table
	private char translationTable[] = TranslationTable.ansiTranslationTable;

	/**
	 * Sets a character set.
	 * 
	 * @param aFlag The character set of a RTF document.
	 */
	public void setCharacterSet(int aFlag) {
		// Any other value only raises a debug assertion and leaves the current table in place.
		switch (aFlag) {
		/**
		 * currentCharacterSet ansi
		 */
		case 67:
			translationTable = TranslationTable.ansiTranslationTable;
			break;
		/**
		 * currentCharacterSet mac
		 */
		case 671:
			// Only this case also passes a Java charset name to the subclass.
			translationTable = TranslationTable.macTranslationTable;
			// set javaCharSet to mac...
			setCharset(CPGUtility.fontCharsetCode2JavaCharsetName(77));
			break;
		/**
		 * currentCharacterSet PC
		 */
		case 766:
			translationTable = TranslationTable.ibmcp437TranslationTable;
			break;
		/**
		 * currentCharacterSet pca/ ibm850
		 */
		case 767:
			translationTable = TranslationTable.ibmcp850TranslationTable;
			break;
		default:
			if (Debug.DEBUG)
				Debug.ASSERT(false, "invalid charset...");
		}
	}

	public void readRtfContent(InputStream in) throws IOException, RtfFileException {
		this.in = in;
		byteBlock = new byte[BUFFER_SIZE];

		if (Debug.MEMORY_DUMP) {
			System.out.println("<< \ud30c\uc77c parsing \uc804..>>");
			System.out.println("Total memory \t: " + Runtime.getRuntime().totalMemory() / 1024
					+ "KB");
			System.out.println("Free memory \t: " + Runtime.getRuntime().freeMemory() / 1024
					+ "KB");
			System.out.println("\uc0ac\uc6a9\uc911\uc778 memory \t: "
					+ (Runtime.getRuntime().totalMemory() / 1024 - Runtime.getRuntime()
							.freeMemory() / 1024) + "KB");
		}

		long time = System.currentTimeMillis();

		// parse the stream block by block
		while (true) {
			// InputStream.read on a non-empty array returns at least one byte or -1, so the parser
			// never gets a zero-length block.
			_readByteBlock();
			if (byteBlockSize < 0) {
				break;
			}

			_parseByteBlock();
		}
		// Runs before the stream is closed, so pending text and unclosed groups still reach the
		// subclass.
		close();
		in.close();

		if (Debug.DEBUG) {
			System.err.println("rtf file reading time : " + (System.currentTimeMillis() - time)
					+ " millis");
		}
	}

	/**
	 * Answers <code>true</code> if the name of the given file has
	 * the extension <b>rtf</b>.
	 */
	public static boolean hasRTFExtension(String name) {
		// Case-insensitive, so "A.RTF" matches; null gives false.
		return name != null ? name.toLowerCase().endsWith(".rtf") : false; //$NON-NLS-1$
	}
	
	/**
	 * Checks if the InputStream starts with the rtf header.
	 * 
	 * @param is The stream to check; it must support mark.
	 * @return True, if the stream is rtf. Or false. 
	 */
	public static boolean isRTF(InputStream is) throws IOException {
		if (is == null)
			throw new IllegalArgumentException("No RTF stream to read..."); //$NON-NLS-1$

		if (!is.markSupported())
			throw new IllegalArgumentException("InputStream must markSupported..."); //$NON-NLS-1$

		// The mark limit equals the read size, so reset can always return to the start.
		is.mark(16);
		byte[] bytes = new byte[16];
		int read = is.read(bytes);
		is.reset();

		// A single read may return fewer bytes than are available; fewer than five bytes read
		// counts as not RTF.
		return read < RTF_HEADER.length ? false : isRTF(new IBytes.ArrayBytes(bytes));
	}
	
	/**
	 * Checks if a data is rtf.
	 * 
	 * @param iBytes The target to check.
	 * @return True, if rtf. Or false.
	 */
	public static boolean isRTF(IBytes iBytes) {
		// "{\rtf1" matches; "{\rtx" fails at index 4.
		if (iBytes.getSize() >= RTF_HEADER.length) {
			for (int i = 0; i < RTF_HEADER.length; ++i) {
				if (iBytes.get(i) != RTF_HEADER[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @return Returns the current level.
	 */
	public int getLevel() {
		return _level;
	}

	/**
	 * if successful, byteBlockSize has value being grater than zero.
	 * 
	 * @throws IOException
	 */
	private void _readByteBlock() throws IOException {
		byteBlockSize = in.read(byteBlock);
		// read the next block from the beginning
		byteBlockOffset = 0;
	}

	/**
	 * @throws RtfFileException
	 */
	private void _parseByteBlock() throws RtfFileException {
		// Requires a filled block; a size of -1 at end of stream would fail here.
		if (byteBlock == null || byteBlockOffset < 0 || byteBlockSize <= 0) {
			throw new IllegalArgumentException("buf = " + byteBlock + ", offset = "
					+ byteBlockOffset + ", length = " + byteBlockSize);
		}

		while (byteBlockOffset < byteBlockSize) {
			int byteVal = byteBlock[byteBlockOffset++];
			// Java bytes are signed, so 0xE9 arrives as -23 and becomes index 233.
			if (byteVal < 0) {
				byteVal += 256;
			}

			// Translation runs before state dispatch, so delimiters are matched on the mapped
			// char.
			char ch = translationTable[byteVal];

			switch (_state) {
			case S_TEXT:
				switch (ch) {
				case '\\':
					// Pending text is flushed before every structural token, so callbacks arrive
					// in document order.
					_handleText();
					_state = S_BACKSLASHED;
					continue;
				case '{':
					_handleText();
					_level++;
					beginGroup();
					continue;
				case '}':
					_handleText();
					endGroup();
					_level--;
					continue;
				// Raw line breaks are formatting only and add no text.
				case '\n':
				case '\r':
					continue;
				// A literal tab is reported as the control word "tab".
				case '\t':
					_handleText();
					_curControlWord = "tab";
					_handleControlWord();
					clearTempBuffer();
					continue;
				default:
					_TempBuffer.append(ch);
					continue;
				}

			case S_BACKSLASHED:
				if (ch == '\'') {
					_state = S_AFTERTICK;
				} else if (ch == '\\' || ch == '{' || ch == '}') {
					_state = S_TEXT;
					_TempBuffer.append(ch);
				} else if (ch == ':') {
					_state = S_TEXT;
					_TempBuffer.append(ch);
				} else if (ch == '_' || ch == '-' || ch == '|' || ch == '~' || ch == ':') {
					_TempBuffer.append(ch);
					_curControlWord = _TempBuffer.toString();
					_handleControlWord();
					clearTempBuffer();
					_state = S_TEXT;
				} else if (ch == '\n') {
					_curControlWord = "par";
					_handleControlWord();
					clearTempBuffer();
					_state = S_TEXT;
				} else if (ch == '\r') {
					// The state stays unchanged, so in "\\\r\n" the newline still yields \par.
					continue;
				} else if (Character.isLetter(ch)) {
					// Rewinds so S_CONTROLWORD collects this first letter too.
					--byteBlockOffset; /* read from the current chracter again */
					_state = S_CONTROLWORD;
				} else if (ch == '*') {
					_state = S_AFTERSTAR;
				} else {
					_TempBuffer.append(ch);
					_state = S_TEXT;
				}
				continue;

			case S_CONTROLWORD:
				// For "\b0 ", "b" is collected, then '0' moves to S_PARAMETER with the digit kept
				// in the buffer.
				if (Character.isLetter(ch)) {
					_TempBuffer.append(ch);
				} else {
					_curControlWord = _TempBuffer.toString();
					clearTempBuffer();
					// a digit or minus sign starts the parameter
					if (Character.isDigit(ch) || ch == '-') {
						_state = S_PARAMETER;
						_TempBuffer.append(ch);
					} else {
						_handleControlWord();
						_state = S_TEXT;
						// A whitespace delimiter is consumed; any other char is rewound and parsed
						// again as text, so "\b{" still opens a group.
						if (!Character.isWhitespace(ch)) {
							--byteBlockOffset;
						}
					}
				}
				continue;

			case S_PARAMETER:
				// A minus sign is accepted only as the first char, added on entering this state.
				if (Character.isDigit(ch)) {
					_TempBuffer.append(ch);
				} else {
					// If the digits do not parse, as with "-" alone or an overflowing value, the
					// handler receives Integer.MAX_VALUE.
					int parameter = Integer.MAX_VALUE;

					try {
						parameter = Integer.parseInt(_TempBuffer.toString());
					} catch (NumberFormatException e) {
					}

					clearTempBuffer();
					_handleControlWord(parameter);
					_state = S_TEXT;

					if (!Character.isWhitespace(ch)) {
						--byteBlockOffset;
					}
				}
				continue;

			case S_AFTERTICK:
				_TempBuffer.append(ch);

				// For "\'e9", c1='e' and c2='9' give 0xE9, passed as byte -23; a non-hex pair
				// instead leaves "_" as text.
				if (_TempBuffer.length() == 2) {
					char c1 = _TempBuffer.charAt(0);
					char c2 = _TempBuffer.charAt(1);
					clearTempBuffer();

					if (Character.digit(c1, 16) != -1 && Character.digit(c2, 16) != -1) {
						byte twoCharHex = (byte) (Character.digit(c1, 16) << 4 | Character.digit(
								c2, 16));
						handleByte(twoCharHex);
					} else {
						_TempBuffer.append('_');
					}
					_state = S_TEXT;
				}
				continue;

			case S_AFTERSTAR:
				// Chars between \* and the next backslash are dropped.
				if (ch != '\\') {

				} else {
					_state = S_STARCONTROLWORD;
				}
				continue;

			case S_STARCONTROLWORD:
				if (Character.isLetter(ch)) {
					_TempBuffer.append(ch);
				} else {
					_curControlWord = _TempBuffer.toString();
					clearTempBuffer();
					// a digit or minus sign starts the parameter
					if (Character.isDigit(ch) || ch == '-') {
						_state = S_STARPARAMETER;
						_TempBuffer.append(ch);
					} else {
						_handleStarControlWord();
						_state = S_TEXT;
						if (!Character.isWhitespace(ch)) {
							--byteBlockOffset;
						}
					}
				}
				continue;

			case S_STARPARAMETER:
				if (Character.isDigit(ch)) {
					_TempBuffer.append(ch);
				} else {
					int parameter = Integer.MAX_VALUE;

					try {
						parameter = Integer.parseInt(_TempBuffer.toString());
					} catch (NumberFormatException e) {
					}

					clearTempBuffer();
					_handleStarControlWord(parameter);
					_state = S_TEXT;

					if (!Character.isWhitespace(ch)) {
						--byteBlockOffset;
					}
				}
				continue;

			default:
				continue;
			}
		}
	}

	/**
	 * Copies up to sizetotake bytes from the current offset and refills the block as needed, e.g.
	 * with 100 bytes left and 300 requested it copies 100, reads a block, then copies 200 and
	 * advances the offset. Since the offset and block are shared, parsing resumes after the taken
	 * bytes; at end of stream the result is shorter.
	 */
	public byte[] getByteArray(int sizetotake) throws IOException {
		int sizeReady = 0;
		int available;
		ByteArrayOutputStream bytebuffer = new ByteArrayOutputStream();
		while (sizeReady < sizetotake) {
			available = byteBlockSize - byteBlockOffset;
			if (available < sizetotake - sizeReady) {
				// there is remaining buffer
				bytebuffer.write(byteBlock, byteBlockOffset, available);
				_readByteBlock();
				sizeReady += available;
				if (byteBlockSize < 0) {
					// end of stream: return the bytes read so far
					break;
				}
			} else {
				bytebuffer.write(byteBlock, byteBlockOffset, sizetotake - sizeReady);
				byteBlockOffset += sizetotake - sizeReady;
				sizeReady += sizetotake - sizeReady;
			}
		}
		return bytebuffer.toByteArray();
	}

	private void _handleText() {
		// An empty buffer produces no handleText call.
		if (_TempBuffer.length() > 0) {
			handleText(_TempBuffer.toString());
			clearTempBuffer();
		}
	}

	private void clearTempBuffer() {
		// Keeps a small builder for reuse but replaces one that has grown large.
		if (_TempBuffer.capacity() < TEMP_STRING_BUFFER_SIZE) {
			_TempBuffer.delete(0, _TempBuffer.length());
		} else {
			// drop a large buffer instead of keeping its capacity
			_TempBuffer = new StringBuilder();
		}
	}

	private void _handleControlWord() {
		if (_curControlWord != null) {
			// A false result from the subclass means the word was not handled and goes to
			// unsupportedControlWord.
			if (!handleControlWord(_curControlWord)) {
				unsupportedControlWord(_curControlWord);
			}
			_curControlWord = null;
		}
	}

	private void _handleControlWord(int parameter) {
		if (_curControlWord != null) {
			if (!handleControlWord(_curControlWord, parameter)) {
				unsupportedControlWord(_curControlWord, parameter);
			}
			_curControlWord = null;
		}
	}

	private void _handleStarControlWord() {
		if (_curControlWord != null) {
			// A starred word the subclass does not handle marks its destination as ignored before
			// being reported as unsupported.
			if (!handleControlWord(_curControlWord)) {
				handleIgnoredDestination();
				unsupportedControlWord(_curControlWord);
			}
			_curControlWord = null;
		}
	}

	private void _handleStarControlWord(int parameter) {
		if (_curControlWord != null) {
			if (!handleControlWord(_curControlWord, parameter)) {
				handleIgnoredDestination();
				unsupportedControlWord(_curControlWord, parameter);
			}
			_curControlWord = null;
		}
	}

	public void flush() {
		// Only plain text is reported; a partly read control word or hex escape is not.
		if (_state == S_TEXT && _TempBuffer.length() > 0) {
			handleText(_TempBuffer.toString());
			_TempBuffer = new StringBuilder();
		}
	}
	
	/**
	 * Close this reader.
	 * 
	 * @throws RtfFileException when sequence has error.
	 */
	public void close() throws RtfFileException {
		flush();
		// For truncated input, endGroup is called once per open level so the subclass still sees
		// balanced groups.
		if (_state != S_TEXT || _level > 0) {
			if (Debug.DEBUG)
				Debug.ASSERT(false, "truncated rtf file.");
			while (_level > 0) {
				endGroup();
				_level--;
			}
		}
	}

	public abstract void setCharset(String charsetName);

	public abstract void beginGroup();

	public abstract void endGroup() throws RtfFileException;

	public abstract void handleText(String text);

	/**
	 * Receives each byte decoded from a \'hh escape.
	 */
	public abstract void handleByte(byte value);

	public abstract void handleIgnoredDestination();

	public abstract void unsupportedControlWord(String controlWord);

	public abstract void unsupportedControlWord(String controlWord, int parameter);


	public abstract boolean needToSkip();

	/**
	 * Returns true if the word was handled; false leads to unsupportedControlWord.
	 */
	public abstract boolean handleControlWord(String controlWord);

	public abstract boolean handleControlWord(String controlWord, int parameter);
}
