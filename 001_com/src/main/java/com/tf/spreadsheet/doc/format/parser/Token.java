package com.tf.spreadsheet.doc.format.parser;

/**
 * A token of a number format, made by {@link RawFormatParserTokenManager}.
 * <p>
 * Literal parts of a format (separators, signs, quoted text, colours ...) are special tokens:
 * they are not handed to the parser but hang on the next token. specialToken links a token to the
 * special token just before it, and that one to the one before it; next links a special token to
 * the special token after it.
 */
public class Token {

	/** the kind, one of the indexes of {@link RawFormatParserConstants#tokenImage} */
	public int kind;

	/** columns of the first and last character, 1 based */
	public int beginLine, beginColumn, endLine, endColumn;

	/** the text of the token; for escaped, filled, spaced and quoted characters the text alone */
	public String image;

	/**
	 * Set by RawFormatParserTokenManager only between special tokens. Tokens handed to the parser
	 * keep it null.
	 */
	public Token next;

	/**
	 * Null when no special token came between this token and the previous non-special one.
	 */
	public Token specialToken;

	/**
	 * For quoted, escaped, filled and spaced kinds, this is only the group text, not the
	 * characters of the format.
	 */
	public String toString() {
		return image;
	}
}
