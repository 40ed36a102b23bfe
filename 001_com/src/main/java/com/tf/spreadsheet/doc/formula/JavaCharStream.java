package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The characters of a formula for {@link FormulaParserTokenManager}. A formula is one line, so the
 * whole input is read at once; bufpos is the index of the last character read (-1 before the
 * first) and the columns are 1 based.
 */
public class JavaCharStream {

	public int bufpos = -1;

	private char[] buffer = new char[0];

	private int length;

	private int tokenBegin;

	public JavaCharStream(Reader stream, int startLine, int startColumn) {
		ReInit(stream, startLine, startColumn);
	}

	public JavaCharStream(InputStream stream, int startLine, int startColumn) {
		ReInit(stream, startLine, startColumn);
	}

	public void ReInit(Reader stream, int startLine, int startColumn) {
		StringBuilder sb = new StringBuilder();
		char[] chunk = new char[256];
		try {
			int n;
			// Collects the whole reader, since tokens are matched against everything not yet read.
			while ((n = stream.read(chunk)) > 0) {
				sb.append(chunk, 0, n);
			}
		} catch (IOException e) {
			// what was read so far is the formula
		}
		length = sb.length();
		buffer = new char[length];
		sb.getChars(0, length, buffer, 0);
		// Resetting the positions lets one stream be reused for another formula.
		bufpos = -1;
		tokenBegin = 0;
	}

	public void ReInit(InputStream stream, int startLine, int startColumn) {
		// InputStreamReader decodes with the platform's default charset.
		ReInit(new InputStreamReader(stream), startLine, startColumn);
	}

	/**
	 * Reads the first character of a token.
	 */
	public char BeginToken() throws IOException {
		char c = readChar();
		// Set after the read, so tokenBegin is the index of the token's first character.
		tokenBegin = bufpos;
		return c;
	}

	/**
	 * Reads the next character; IOException at the end of the formula.
	 */
	public char readChar() throws IOException {
		// The test comes before the increment, so bufpos never goes past length - 1.
		if (bufpos + 1 >= length) {
			throw new IOException("end of formula");
		}
		return buffer[++bufpos];
	}

	/**
	 * Steps back over the last amount characters read.
	 */
	public void backup(int amount) {
		bufpos -= amount;
	}

	/**
	 * The characters from the start of the token to the last one read.
	 */
	public String GetImage() {
		// For example, tokenBegin 2 and bufpos 3 give the two characters at indexes 2 and 3.
		return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
	}

	/**
	 * The characters not read yet.
	 */
	CharSequence rest() {
		// Wraps the array without copying. The view is empty once everything has been read.
		return java.nio.CharBuffer.wrap(buffer, bufpos + 1, length - bufpos - 1);
	}

	public int getBeginColumn() {
		// Turns the 0-based index into a 1-based column.
		return tokenBegin + 1;
	}

	public int getEndColumn() {
		return bufpos + 1;
	}
}
