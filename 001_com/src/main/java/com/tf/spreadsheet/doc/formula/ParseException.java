package com.tf.spreadsheet.doc.formula;

/**
 * Thrown by {@link FormulaParser} when the tokens do not make a formula. currentToken is the
 * last token consumed; the failing one is its next.
 */
@SuppressWarnings("serial")
public class ParseException extends Exception {

	public Token currentToken;
	public int[][] expectedTokenSequences;
	public String[] tokenImage;

	public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		// The message is built before the fields are set, from the same arguments.
		super(buildMessage(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	 * Leaves every field null.
	 */
	public ParseException() {
	}

	private static String buildMessage(Token current, int[][] expected, String[] images) {
		StringBuilder sb = new StringBuilder("Encountered \"");
		Token next = current.next;
		// Kind 0 is the end of input, shown by its image instead of the empty token text.
		sb.append(next == null || next.kind == 0 ? images[0] : next.image);
		sb.append('"');
		if (next != null) {
			// The column is given only when there is a failing token.
			sb.append(" at column ").append(next.beginColumn);
		}
		sb.append(". Was expecting one of:");
		for (int i = 0; i < expected.length; i++) {
			for (int j = 0; j < expected[i].length; j++) {
				// All expected sequences are flattened into one list of images.
				sb.append(' ').append(images[expected[i][j]]);
			}
		}
		return sb.toString();
	}
}
