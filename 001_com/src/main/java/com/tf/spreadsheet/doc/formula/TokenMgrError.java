package com.tf.spreadsheet.doc.formula;

/**
 * Thrown by the token manager at a character that starts no token.
 */
@SuppressWarnings("serial")
public class TokenMgrError extends Error {

	/**
	 * This is an Error rather than an Exception, so a catch of Exception does not stop it.
	 */
	public TokenMgrError(String message) {
		super(message);
	}

	/**
	 * @param column the column of the character, 1 based
	 * @param c      the character
	 */
	public TokenMgrError(int column, char c) {
		// For example, column 3 and '#' give: Lexical error at column 3. Encountered: "#"
		this("Lexical error at column " + column + ". Encountered: \"" + c + "\"");
	}
}
