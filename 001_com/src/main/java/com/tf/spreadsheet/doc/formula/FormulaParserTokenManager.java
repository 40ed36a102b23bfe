package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lexer of {@link FormulaParser}. It gives the longest token that can be read at the current
 * position; of two equally long ones the kind with the lower number wins (so "TRUE" is a logical
 * and "C2" an R1C1 reference before it is a name). Spaces, tabs and line breaks are not tokens:
 * they are counted into the next token.
 */
public class FormulaParserTokenManager implements FormulaParserConstants {

	/** letters of names, including those of other scripts */
	private static final String LETTER = "A-Za-z_\\\\\\p{L}";
	private static final String NAME_CHAR = LETTER + "0-9.?";
	private static final String RC_PART = "(\\[[+-]?[0-9]+\\]|[0-9]+)?";

	/** token kinds and their patterns, lowest kind first */
	private static final int[] KINDS = {
		MULTIPLY, DIVIDE, PLUS, MINUS, PERCENT, CIRCOMFLEX, EQ, NEQ, LT, GT, LET, GET, AMPERSAND, COLON,
		COMMA, LEFTBARKET, RIGHTBARKET, LEFTPAREN, RIGHTPAREN, FUNCTION, SHEETNAME, NUMBER, STRING,
		ERROR_NULL, ERROR_DIV0, ERROR_VALUE, ERROR_REF, ERROR_NAME, ERROR_NUM, ERROR_NA, TRUE, FALSE,
		RCREF, NAME, 50, 51, 52,
	};

	private static final Pattern[] PATTERNS = {
		Pattern.compile("\\*"),
		Pattern.compile("/"),
		Pattern.compile("\\+"),
		Pattern.compile("-"),
		Pattern.compile("%"),
		Pattern.compile("\\^"),
		Pattern.compile("="),
		Pattern.compile("<>"),
		Pattern.compile("<"),
		Pattern.compile(">"),
		Pattern.compile("<="),
		Pattern.compile(">="),
		Pattern.compile("&"),
		Pattern.compile(":"),
		Pattern.compile(","),
		Pattern.compile("\\{"),
		Pattern.compile("\\}"),
		Pattern.compile("\\("),
		Pattern.compile("\\)"),
		// a function name with its opening parenthesis
		Pattern.compile("[" + LETTER + "][" + NAME_CHAR + "]*\\("),
		// a sheet, a span of sheets or an external book with its '!'
		Pattern.compile("('([^']|'')+'|(\\[[^\\]]+\\])?[" + NAME_CHAR + "]+(:[" + NAME_CHAR + "]+)?)!"),
		Pattern.compile("([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?"),
		Pattern.compile("\"([^\"]|\"\")*\""),
		Pattern.compile("#NULL!", Pattern.CASE_INSENSITIVE),
		Pattern.compile("#DIV/0!", Pattern.CASE_INSENSITIVE),
		Pattern.compile("#VALUE!", Pattern.CASE_INSENSITIVE),
		Pattern.compile("#REF!", Pattern.CASE_INSENSITIVE),
		Pattern.compile("#NAME\\?", Pattern.CASE_INSENSITIVE),
		Pattern.compile("#NUM!", Pattern.CASE_INSENSITIVE),
		Pattern.compile("#N/A", Pattern.CASE_INSENSITIVE),
		Pattern.compile("TRUE", Pattern.CASE_INSENSITIVE),
		Pattern.compile("FALSE", Pattern.CASE_INSENSITIVE),
		// R1C1, R[-1]C, R2, C[3] ...
		Pattern.compile("[Rr]" + RC_PART + "[Cc]" + RC_PART + "|[Rr]" + RC_PART + "|[Cc]" + RC_PART),
		// a name or an A1 reference, such as Total, A1, $B$2, A, $3
		Pattern.compile("\\$?[" + LETTER + "][" + NAME_CHAR + "$]*|\\$[0-9]+"),
		Pattern.compile("@"),
		Pattern.compile("\uff20"),
		Pattern.compile(";"),
	};

	JavaCharStream input_stream;

	public FormulaParserTokenManager(JavaCharStream stream) {
		input_stream = stream;
	}

	public void ReInit(JavaCharStream stream) {
		input_stream = stream;
	}

	public Token getNextToken() {
		int spaceCount = 0;
		int returnCount = 0;
		char c;
		while (true) {
			try {
				c = input_stream.BeginToken();
			} catch (IOException e) {
				Token eof = newToken(EOF, "");
				eof.spaceCount = spaceCount;
				eof.returnCount = returnCount;
				return eof;
			}
			if (c == ' ' || c == '\t') {
				spaceCount++;
			} else if (c == '\n') {
				returnCount++;
			} else if (c != '\r') {
				break;
			}
		}
		input_stream.backup(1);

		CharSequence rest = input_stream.rest();
		int bestKind = -1;
		int bestLength = 0;
		for (int i = 0; i < PATTERNS.length; i++) {
			Matcher m = PATTERNS[i].matcher(rest);
			if (m.lookingAt() && m.end() > bestLength) {
				bestKind = KINDS[i];
				bestLength = m.end();
			}
		}
		if (bestKind < 0) {
			throw new TokenMgrError(input_stream.getEndColumn() + 1, rest.charAt(0));
		}
		try {
			input_stream.BeginToken();
			for (int i = 1; i < bestLength; i++) {
				input_stream.readChar();
			}
		} catch (IOException e) {
			// cannot happen: the match lies within the formula
			throw new TokenMgrError(e.getMessage());
		}
		Token t = newToken(bestKind, input_stream.GetImage());
		t.spaceCount = spaceCount;
		t.returnCount = returnCount;
		return t;
	}

	private Token newToken(int kind, String image) {
		Token t = new Token();
		t.kind = kind;
		t.image = image;
		t.beginLine = t.endLine = 1;
		t.beginColumn = input_stream.getBeginColumn();
		t.endColumn = input_stream.getEndColumn();
		return t;
	}
}
