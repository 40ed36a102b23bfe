package com.tf.spreadsheet.doc.format.parser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lexer of {@link RawFormatParser}. A format string ends with a line feed (kind 1); after it
 * only the end of input (kind 0) follows, so nothing past the line feed is read from the stream.
 * <p>
 * The longest token that can be read wins; of two equally long ones the kind with the lower
 * number. Literal parts of the format are special tokens (see {@link Token}).
 */
public class RawFormatParserTokenManager implements RawFormatParserConstants {

	/** the kinds and their patterns, lowest kind first */
	private static final int[] KINDS = {
		1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
		31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 49, 62, 64, 66, 68, 72,
	};

	/**
	 * PATTERNS[i] has kind KINDS[i], so both arrays keep the same length and order. A later
	 * pattern replaces an earlier one only when it is strictly longer, so ties go to the earlier
	 * entry. A single "E" is kind 10, not 29. "0" is kind 6, not the catch-all 38. "General" (7
	 * characters) beats the single "G" of kind 30.
	 */
	private static final Pattern[] PATTERNS = {
		Pattern.compile("\n"),
		Pattern.compile("@"),
		Pattern.compile("General", Pattern.CASE_INSENSITIVE),
		Pattern.compile(";"),
		Pattern.compile("#"),
		Pattern.compile("0"),
		Pattern.compile("\\?"),
		Pattern.compile("%"),
		Pattern.compile("/"),
		Pattern.compile("[Ee]"),
		Pattern.compile(","),
		Pattern.compile("-"),
		Pattern.compile("\\+"),
		Pattern.compile("\\."),
		Pattern.compile(" "),
		// [$-409]: a locale
		Pattern.compile("\\[\\$-[0-9A-Fa-f]+\\]"),
		Pattern.compile("\\$"),
		// a letter that is no part of a date or time
		Pattern.compile("[B-CF-FI-LN-RT-XZb-cf-fi-ln-rt-xz]"),
		// [DBNum1]: ideographic numerals; the image is the number
		Pattern.compile("\\[DBNum([0-9])\\]", Pattern.CASE_INSENSITIVE),
		// [$€-2] or [$USD]: a currency symbol with its locale
		Pattern.compile("\\[\\$[^\\]\\-\n]+(-[0-9A-Fa-f]+)?\\]"),
		Pattern.compile("[Mm]+"),
		Pattern.compile("[Dd]+"),
		Pattern.compile("[Yy]+"),
		Pattern.compile("[Hh]+"),
		Pattern.compile("[Ss]+"),
		Pattern.compile("[Aa]+"),
		Pattern.compile("[Ee]+"),
		Pattern.compile("[Gg]+"),
		Pattern.compile("AM/PM", Pattern.CASE_INSENSITIVE),
		Pattern.compile("A/P", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\u4e0a\u5348/\u4e0b\u5348"),
		Pattern.compile(":"),
		Pattern.compile("\\[[Hh]+\\]"),
		Pattern.compile("\\[[Mm]+\\]"),
		Pattern.compile("\\[[Ss]+\\]"),
		// any other single character
		Pattern.compile("[^\n1-9]"),
		Pattern.compile("\\[Black\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[Blue\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[Cyan\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[Green\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[Magenta\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[Red\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[White\\]", Pattern.CASE_INSENSITIVE),
		Pattern.compile("\\[Yellow\\]", Pattern.CASE_INSENSITIVE),
		// [>=100]: the condition of a segment
		Pattern.compile("\\[(=|<>|<=|>=|<|>)-?[0-9]+(\\.[0-9]*)?([Ee][+-]?[0-9]+)?\\]"),
		Pattern.compile("[1-9]"),
		// _x: a space as wide as x; *x: x repeated to fill the cell; \x: x itself
		Pattern.compile("_([^\n])"),
		Pattern.compile("\\*([^\n])"),
		Pattern.compile("\\\\([^\n])"),
		// "text"
		Pattern.compile("\"([^\"\n]*)\""),
	};

	/** the kinds that are literal parts of the format, kept as special tokens */
	private static final boolean[] SPECIAL = new boolean[tokenImage.length];

	static {
		// Each number indexes SPECIAL, which is sized by tokenImage. A kind at or past
		// tokenImage.length would make the class fail to load.
		int[] special = { 11, 12, 13, 14, 15, 16, 17, 19, 21, 22, 38, 39, 40, 41, 42, 43, 44, 45, 46, 64, 66, 68, 72 };
		for (int i = 0; i < special.length; i++) {
			SPECIAL[special[i]] = true;
		}
	}

	private CharStream input_stream;

	/** the format up to and including its line feed, read at the first token */
	private String text;

	private int pos;

	public RawFormatParserTokenManager(CharStream stream) {
		ReInit(stream);
	}

	public void ReInit(CharStream stream) {
		input_stream = stream;
		text = null;
		pos = 0;
	}

	/**
	 * Reads the whole format in one pass, up to and including the first line feed, which becomes
	 * the kind 1 token. If the stream runs out first, the text ends there. An empty stream gives
	 * empty text, so only end of input follows.
	 */
	private void readText() {
		StringBuilder sb = new StringBuilder();
		try {
			char c = input_stream.BeginToken();
			sb.append(c);
			while (c != '\n') {
				c = input_stream.readChar();
				sb.append(c);
			}
		} catch (IOException e) {
			// the format ends without a line feed
		} catch (ArrayIndexOutOfBoundsException e) {
			// the format ends without a line feed
		}
		text = sb.toString();
	}

	public Token getNextToken() {
		if (text == null) {
			readText();
		}
		Token special = null;
		while (true) {
			// Once pos is at the end, every call gives kind 0 again, carrying the special tokens
			// read since the last non-special token.
			if (pos >= text.length()) {
				Token eof = newToken(0, "", pos, pos);
				eof.specialToken = special;
				return eof;
			}
			CharSequence rest = text.subSequence(pos, text.length());
			int bestKind = -1;
			int bestLength = 0;
			Matcher bestMatcher = null;
			// Some pattern always matches. "\n", "[1-9]" and the catch-all together cover every
			// character, so bestLength is at least 1 and pos always moves on.
			for (int i = 0; i < PATTERNS.length; i++) {
				Matcher m = PATTERNS[i].matcher(rest);
				if (m.lookingAt() && m.end() > bestLength) {
					bestKind = KINDS[i];
					bestLength = m.end();
					bestMatcher = m;
				}
			}
			String image;
			switch (bestKind) {
			// These patterns have a group: the digit of [DBNumN], the character after _, * or \,
			// or the text between quotes.
			case 21:
			case 64:
			case 66:
			case 68:
			case 72:
				image = bestMatcher.group(1);
				break;
			default:
				image = rest.subSequence(0, bestLength).toString();
			}
			// Columns are 1-based and inclusive: a token of length 3 at pos 0 spans columns 1 to
			// 3.
			Token t = newToken(bestKind, image, pos, pos + bestLength - 1);
			pos += bestLength;
			if (bestKind == 1) {
				// nothing after the line feed belongs to the format
				pos = text.length();
			}
			t.specialToken = special;
			// A special token is chained through next and kept. The loop reads on until a
			// non-special token, which gets the last special one in specialToken.
			if (SPECIAL[bestKind]) {
				if (special != null) {
					special.next = t;
				}
				special = t;
			} else {
				return t;
			}
		}
	}

	private static Token newToken(int kind, String image, int begin, int end) {
		Token t = new Token();
		t.kind = kind;
		t.image = image;
		t.beginLine = t.endLine = 1;
		t.beginColumn = begin + 1;
		t.endColumn = end + 1;
		return t;
	}
}
