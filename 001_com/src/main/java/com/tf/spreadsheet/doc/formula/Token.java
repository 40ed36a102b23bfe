package com.tf.spreadsheet.doc.formula;

/**
 * A token of a formula, made by {@link FormulaParserTokenManager}. Besides the usual fields it
 * counts the spaces and line breaks typed before it, which the parser keeps on its nodes.
 */
public class Token {

	/** the kind, one of {@link FormulaParserConstants} */
	public int kind;

	/** columns of the first and last character, 1 based */
	public int beginLine, beginColumn, endLine, endColumn;

	/** the text of the token */
	public String image;

	/** the next token, once read */
	public Token next;

	/** always null: whitespace is counted, not kept as tokens */
	public Token specialToken;

	/** spaces and tabs before the token */
	public int spaceCount;

	/** line breaks before the token */
	public int returnCount;

	/**
	 * Gives only the text; the kind and the position are left out.
	 */
	public String toString() {
		return image;
	}
}
