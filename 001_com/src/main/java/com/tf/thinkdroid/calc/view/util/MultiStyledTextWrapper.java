/*
 * Breaks a MultiStyledText into lines no wider than a width limit, one line per call to next.
 * After prepare or recycle sets the text and the limit, next scans from a piece/character cursor
 * and cuts the text into tokens, each ending before a run of spaces. Each token is added to the
 * line buffer while the running width fits. A token that does not fit is split by TextGroups into
 * ASCII and non-ASCII runs: an ASCII run moves to the next line whole unless it starts the line,
 * while other runs, or any run at the line start, are cut at the last character that fits. Spaces
 * after a token stay at the end of the line they follow, and each finished line is handed out and
 * replaced with a pooled instance.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MultiStyledTextWrapper implements Iterator<MultiStyledText> {
	/**
	 * @param text
	 *            the text to be broken
	 * @param breakIndices
	 *            optional. A int array to merge into the return value
	 * @return an int array with two entries, {subTextIndex, charIndex}, where the text has to be broken. If the
	 *         first character is already too wide, charIndex is 1 at a line start and 0 otherwise. {0, 0} is returned
	 *         if the text has no characters.
	 */
	private static int[] getBreakIndices(MultiStyledText text, float widthLimit, boolean atLineStart,
	        int[] breakIndices) {
		int[] result = breakIndices != null && breakIndices.length >= 2 ? breakIndices : new int[2];

		float textWidth = 0;
		int subTextCount = text.getTextCount();
		int subTextIndex, charIndex;
		boolean charIsEnough = false;

		// Looks only at the first character of the first nonempty piece. If it alone is wider than
		// the limit, the break goes before it, or after it at a line start, so each line takes at
		// least one character. Otherwise its width is counted and charIndex stays past it for the
		// scan below.
		label: for (subTextIndex = 0, charIndex = 0; subTextIndex < subTextCount; subTextIndex++, charIndex = 0) {
			StyledText subText = text.getText(subTextIndex);

			int length = subText.length();
			if (length <= 0) continue;

			String content = subText.getContent();

			char c = content.charAt(charIndex++);
			float charWidth = subText.getTextPaint().measureText(String.valueOf(c));

			if (charWidth > widthLimit) {
				result[0] = subTextIndex;
				result[1] = atLineStart ? 1 : 0;
				return result;
			} else {
				charIsEnough = true;
				textWidth += charWidth;
				break label;
			}
		}

		if (charIsEnough) {
			// Adds characters one by one and stops at the first one that pushes the total past the
			// limit; the characters before charIndex are the ones that fit. With every character 5
			// wide and a limit of 12, "abcd" stops at 'c' and returns {0, 2}.
			label: for (; subTextIndex < subTextCount; subTextIndex++, charIndex = 0) {
				StyledText subText = text.getText(subTextIndex);
				String content = subText.getContent();
				Paint textPaint = subText.getTextPaint();

				for (int n = content.length(); charIndex < n; charIndex++) {
					char c = content.charAt(charIndex);
					float charWidth = textPaint.measureText(String.valueOf(c));

					textWidth += charWidth;
					if (textWidth > widthLimit) {
						result[0] = subTextIndex;
						result[1] = charIndex;
						break label;
					}
				}
			}

			// Nothing overflowed, so the whole text fits; this is reported as the end of the last
			// piece.
			if (subTextIndex == subTextCount) {
				result[0] = subTextCount - 1;
				result[1] = text.getText(subTextCount - 1).length();
			} else {
				result[0] = subTextIndex;
				result[1] = charIndex;
			}
		} else {
			result[0] = 0;
			result[1] = 0;
		}

		return result;
	}

	/**
	 * True only for characters below 0x80, since the mask keeps every higher bit.
	 */
	static boolean isAscii(char c) {
		return (c & 0xFF80) == 0;
	}

	/**
	 * Reused as the result array of getBreakIndices and as the group splitter, to avoid allocating
	 * on each break.
	 */
	private int[] tempBreakIndices = new int[2];

	private TextGroups tempTextGroups = new TextGroups();

	private MultiStyledText content;

	/**
	 * Position of the next unread character: the piece index in content and the character index
	 * within that piece.
	 */
	private int charCursor;
	private int textCursor;
	private int textCount;
	private float widthLimit;

	/**
	 * Width already placed on the current line; it restarts at zero whenever a line is handed out.
	 */
	private float textWidth;
	private MultiStyledText lineBuffer;
	private MultiStyledText tokenBuffer;
	private MultiStyledText spaceBuffer;

	{
		lineBuffer = new MultiStyledText(null, 1.0f);
		tokenBuffer = new MultiStyledText(null, 1.0f);
		spaceBuffer = new MultiStyledText(null, 1.0f);
	}

	private float zoomFactor;

	/**
	 * Adds a run of length spaces styled like textSpec, so each space keeps the font of the piece
	 * it came from; a length of zero or less adds nothing.
	 */
	private void appendSpaces(StyledText textSpec, int length) {
		if (length > 0) {
			int size = length;
			char[] spaces = new char[size];
			for (int i = size - 1; i >= 0; i--) {
				spaces[i] = ' ';
			}

			StyledText spaceText = textSpec.derive(new String(spaces));
			spaceBuffer.append(spaceText);
		}
	}

	/**
	 * Hands out the current line and starts a new pooled one with the same paint, so the returned
	 * line is no longer referenced here. Pending spaces are dropped and the width count restarts.
	 */
	private MultiStyledText feedLine() {
		MultiStyledText result = lineBuffer;
		this.lineBuffer = MultiStyledText.obtain(result.defaultTextPaint, zoomFactor);
		spaceBuffer.recycle();
		textWidth = 0;
		return result;
	}

	/**
	 * Takes the zoom from the text so that the line buffers built afterwards match its
	 * measurements.
	 */
	private void init(MultiStyledText text, float widthLimit) {
		this.widthLimit = widthLimit;
		this.content = text;

		this.textCount = text.getTextCount();
		this.zoomFactor = text.getZoomFactor();
	}

	private void initBuffers(Paint baseFont, float zoomFactor) {
		this.lineBuffer = new MultiStyledText(baseFont, zoomFactor);
		this.tokenBuffer = new MultiStyledText(baseFont, zoomFactor);
		this.spaceBuffer = new MultiStyledText(baseFont, zoomFactor);
	}

	@Override
	public final boolean hasNext() {
		return textCursor < textCount;
	}

	@Override
	public final MultiStyledText next() {
		MultiStyledText lineText = lineBuffer;
		int length = textCount;

		MultiStyledText tokenText = null;

		while (textCursor < length) {
			int tokenBeginTextCursor, tokenBeginCharCursor;
			int sameSpaceBegin, sameSpaceBeginCharIndex;
			int thisCharSpaceCount, curTextCursor;
			boolean meetingSpace;
			int sub;

			// note: suppose the cursor is always out of a space at any beginning of an iteration

			tokenBeginTextCursor = textCursor;
			tokenBeginCharCursor = charCursor;
			tokenText = tokenBuffer;
			tokenText.recycle();

			// sameSpaceBegin and sameSpaceBeginCharIndex will mark the first space of the run that
			// ends the token; sub is where scanning starts in the first piece, and zero in later
			// pieces.
			sameSpaceBegin = textCursor;
			sameSpaceBeginCharIndex = -1;
			sub = charCursor;
			meetingSpace = false;

			// a token ends at the first non-space character following a run of spaces
			label1: {
				for (curTextCursor = textCursor; curTextCursor < textCount; curTextCursor++, sub = 0) {
					StyledText subText = content.getText(curTextCursor);
					String subContent = subText.getContent();
					thisCharSpaceCount = 0;

					for (int j = sub, n = subContent.length(); j < n; j++) {
						char c = subContent.charAt(j);

						// Spaces in this piece are counted and sent to spaceBuffer when the piece
						// ends or the run closes, so a run that crosses pieces is stored as one
						// space piece per style.
						if (c == ' ') {
							thisCharSpaceCount++;
							if (!meetingSpace) {
								meetingSpace = true;
								sameSpaceBegin = curTextCursor;
								sameSpaceBeginCharIndex = j;
							}
						} else if (meetingSpace) {
							if (thisCharSpaceCount > 0) {
								appendSpaces(subText, thisCharSpaceCount);
							}

							// The token runs from the cursor to the first space of the run: a tail
							// of the cursor's piece, the whole pieces in between, and a head of
							// the piece where the run starts, left out when the run starts at that
							// piece's first character.
							subText = content.getText(textCursor);
							if (textCursor == sameSpaceBegin) {
								tokenText.append(subText.subtext(charCursor, sameSpaceBeginCharIndex));
							} else {
								tokenText.append(subText.subtext(charCursor));
								for (int i = textCursor + 1; i < sameSpaceBegin; i++) {
									tokenText.append((content.getText(i)));
								}
								if (sameSpaceBeginCharIndex > 0) {
									StyledText subseq = content.getText(sameSpaceBegin).subtext(0,
									        sameSpaceBeginCharIndex);
									tokenText.append(subseq);
								}
							}

							// The cursor moves to the first character after the spaces.
							textCursor = curTextCursor;
							charCursor = j;
							break label1;
						}
					}

					if (thisCharSpaceCount > 0) {
						appendSpaces(subText, thisCharSpaceCount);
					}
				}

				// no space-separated token left: the rest of the text is the token
				if (textCursor < textCount) {
					StyledText subText = content.getText(textCursor);
					if (subText.length() > 0) {
						tokenText.append(subText.subtext(charCursor));
					}
					for (int i = textCursor + 1; i < textCount; i++) {
						tokenText.append(content.getText(i));
					}

					// The cursor jumps to the end, so this is the last pass of the loop.
					textCursor = textCount;
					charCursor = 0;
				} else {
					tokenText = null;
				}
			}

			// place the token, splitting it into ASCII/non-ASCII groups when it does not fit
			float tokenWidth = tokenText.getTotalWidth();
			textWidth += tokenWidth;
			boolean fit = textWidth <= widthLimit;
			if (fit) {
				lineText.append(tokenText);
			} else {
				// The whole token did not fit; its width is taken back and it is placed group by
				// group instead.
				textWidth -= tokenWidth;

				TextGroups tg = tempTextGroups;
				int tc = tokenText.getTextCount();
				if (tc <= 0) {
					throw new IllegalArgumentException("empty text");
				}
				tg.textSeq = tokenText;
				tg.textCount = tc;
				tg.resetCursor();

				label2: while (tg.hasNext()) {
					int tgBeginTextCursor, tgBeginCharCursor;
					tgBeginTextCursor = tg.textCursor;
					tgBeginCharCursor = tg.charCursor;
					MultiStyledText group = tg.next();

					tokenWidth = group.getTotalWidth();
					textWidth += tokenWidth;

					if (textWidth <= widthLimit) {
						lineText.append(group);
					} else {
						textWidth -= tokenWidth;
						// A zero width means nothing is on this line yet, so the group must be cut
						// here or it could never be placed.
						boolean atLineStart = textWidth == 0;

						int endTextCursor = tgBeginTextCursor;
						int endCharIndex;
						// An ASCII run after other text moves whole to the next line by breaking
						// before it; any other run is cut by character at the remaining width.
						if (!atLineStart && isAscii(group.getText(0).charAt(0))) {
							endCharIndex = tgBeginCharCursor;
						} else {
							int[] indices = MultiStyledTextWrapper.getBreakIndices(group, widthLimit - textWidth,
							        atLineStart, tempBreakIndices);
							int breakTextIndex = indices[0];
							endCharIndex = indices[1];

							// Pieces before the break piece fit whole and go on the line, followed
							// by the fitting head of the break piece, if it has one.
							for (int i = 0; i < breakTextIndex; i++) {
								StyledText subtext = group.getText(i);
								tokenWidth = subtext.getContentWidth();

								textWidth += tokenWidth;
								lineText.append(subtext);
							}

							if (endCharIndex > 0) {
								StyledText atIndex = group.getText(breakTextIndex);
								StyledText subtext = null;

								boolean nonempty = atIndex.length() > 0;
								if (nonempty) {
									subtext = atIndex.subtext(0, endCharIndex);
									tokenWidth = subtext.getContentWidth();

									textWidth += tokenWidth;
									lineText.append(subtext);
								}
							}

							// getBreakIndices found no overflow, so the whole group is now on the
							// line and the next group is tried.
							if (breakTextIndex == group.getTextCount() - 1
							        && endCharIndex == group.getText(group.getTextCount() - 1).length()) {
								continue label2;
							}

							// note: the group has at least one character
							if (breakTextIndex == 0) {
								// Group piece 0 starts tgBeginCharCursor characters into its token
								// piece, so that offset is added; later group pieces start at
								// character 0, so only the piece index moves.
								endCharIndex += tgBeginCharCursor;
							} else {
								endTextCursor += breakTextIndex;
							}
						}

						// cursors of the group are relative to the beginning of the token
						if (endTextCursor == 0) {
							// Same rebasing one level up: only the token's first piece starts
							// inside a content piece, at tokenBeginCharCursor. Example: a token
							// starting at piece 2, character 3, broken at token piece 0, character
							// 4, resumes at piece 2, character 7.
							textCursor = tokenBeginTextCursor;
							charCursor = endCharIndex + tokenBeginCharCursor;
						} else {
							textCursor = endTextCursor + tokenBeginTextCursor;
							charCursor = endCharIndex;
						}

						return feedLine();
					}
				}
			}

			// The spaces go on the line even when they overflow it, which then ends the line, so
			// the next line starts after them; recycling spaceBuffer only drops references, since
			// its pieces now belong to the line.
			textWidth += spaceBuffer.getTotalWidth();
			lineText.append(spaceBuffer);
			if (textWidth > widthLimit) {
				return feedLine();
			}
			spaceBuffer.recycle();
		}

		// An empty line returns tokenText instead, which is null when the loop body did not run.
		if (textCursor == length) {
			return lineText.getTextCount() > 0 ? feedLine() : tokenText;
		} else {
			throw new NoSuchElementException();
		}
	}

	/**
	 * Removal is not supported; the call does nothing.
	 */
	@Override
	public final void remove() {
	}

	/**
	 * Resets the cursors and builds new buffers with the given paint at zoom 1, leaving the text
	 * and the limit as they were.
	 */
	public final void prepare(Paint font) {
		charCursor = textCursor = 0;
		initBuffers(font, 1.0f);
	}

	/**
	 * Starts wrapping text from its beginning, with new buffers built from the text's paint and
	 * zoom.
	 */
	public final void prepare(MultiStyledText text, float widthLimit) {
		charCursor = textCursor = 0;
		init(text, widthLimit);
		initBuffers(text.defaultTextPaint, zoomFactor);
	}

	/**
	 * Like prepare, but keeps the existing buffers: they are emptied and set to the new text's
	 * zoom instead of being replaced.
	 */
	public final void recycle(MultiStyledText text, float widthLimit) {
		init(text, widthLimit);

		lineBuffer.recycle();
		tokenBuffer.recycle();
		spaceBuffer.recycle();

		this.lineBuffer.setZoomFactor(zoomFactor);
		this.tokenBuffer.setZoomFactor(zoomFactor);
		this.spaceBuffer.setZoomFactor(zoomFactor);

		charCursor = textCursor = 0;
	}
}
