/*
 * Parse error that, when built from the current token, the expected token-kind sequences and the
 * token image table, builds a message naming the tokens found after the current token and listing
 * each expected sequence. The no-argument form keeps the plain exception message instead.
 */
package com.tf.spreadsheet.doc.format.parser;

public final class ParseException extends Exception {
	protected boolean specialConstructor;
	protected String eol = System.getProperty("line.separator", "\n");
	public Token currentToken;
	public int[][] expectedTokenSequences;
	public String[] tokenImage;

	public ParseException(Token currentTokenVal,
			int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	public ParseException() {
		specialConstructor = false;
	}

	/**
	 * Without the three-argument constructor, the result is the superclass message, which is null
	 * for the no-argument form.
	 */
	public final String getMessage() {
		if (!specialConstructor) {
			return super.getMessage();
		}
		StringBuffer expected = new StringBuffer();
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected.append(tokenImage[expectedTokenSequences[i][j]]).append(" ");
			}
			// A sequence whose last kind is not 0 (end of input) is marked with a trailing "...".
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
				expected.append("...");
			}
			expected.append(eol).append("    ");
		}
		Token currentToken2 = currentToken.next;
		String retval = "Encountered \"";
		// Echoes as many found tokens as the longest expected sequence has, stopping early at end
		// of input. For example, with sequences of lengths 1 and 3, at most three found tokens are
		// shown.
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) {
				retval += " ";
			}
			if (currentToken2.kind == 0) {
				retval += tokenImage[0];
				break;
			}
			retval += add_escapes(currentToken2.image);
			currentToken2 = currentToken2.next;
		}
		retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
		retval += "." + eol;
		if (expectedTokenSequences.length == 1) {
			retval += "Was expecting:" + eol + "    ";
		} else {
			retval += "Was expecting one of:" + eol + "    ";
		}
		retval += expected.toString();
		return retval;
	}

	private static String add_escapes(String str) {
		StringBuffer retval = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				char ch = str.charAt(i);
				if (ch < ' ' || ch > '~') {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4, s.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}
}
