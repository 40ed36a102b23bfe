/*
 * Walks a MultiStyledText and returns each maximal run of consecutive characters of one kind,
 * ASCII or not, one run per call to next. Each run comes back as a new pooled MultiStyledText
 * built from subtexts of the pieces. The caller sets textSeq and textCount and must then call
 * resetCursor, which picks the starting kind from the first character. The cursor stops at each
 * boundary, and the begin fields remember where the current ASCII and non-ASCII runs started, so a
 * run can span several pieces.
 */
package com.tf.thinkdroid.calc.view.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits a text into groups, each containing only ASCII or only non-ASCII characters.
 */
final class TextGroups implements Iterator<MultiStyledText> {
    MultiStyledText textSeq;
    int charCursor, textCursor, textCount;
    private boolean asciiMode;
    /**
     * Start positions (piece, character) of the latest ASCII and non-ASCII runs; next emits from
     * one of these when the kind changes.
     */
    private int asciiTextBegin, asciiCharBegin, nonasciiTextBegin, nonasciiCharBegin;

    /**
     * Appends the characters from (bTextCursor, bCharCursor) up to but not including (eTextCursor,
     * eCharCursor): a tail, the whole middle pieces, and a head only when it would be nonempty.
     */
    private void appendSubtexts(MultiStyledText buffer, int bTextCursor, int eTextCursor, int bCharCursor,
            int eCharCursor) {
        if (bTextCursor == eTextCursor) {
            buffer.append(textSeq.getText(bTextCursor).subtext(bCharCursor, eCharCursor));
        } else {
            buffer.append(textSeq.getText(bTextCursor).subtext(bCharCursor));
            for (int i = bTextCursor + 1; i < eTextCursor; i++) {
                buffer.append(textSeq.getText(i));
            }
            if (eCharCursor > 0) {
                buffer.append(textSeq.getText(eTextCursor).subtext(0, eCharCursor));

            }
        }
    }

    @Override
    public final boolean hasNext() {
        return textCursor < textCount;
    }

    @Override
    public final MultiStyledText next() {
        MultiStyledText tokenText = textSeq;
        // Each call builds its group in a new instance from the MultiStyledText pool, at textSeq's
        // paint and zoom.
        MultiStyledText tokenBuffer = MultiStyledText.obtain(tokenText.getDefaultTextPaint(), tokenText.getZoomFactor());

        int begStyledTextCursor, begCharCursor, length = textCount;
        int tempCharIndex = charCursor;
        String tokenSeq;
        int tokenLength = 0;

        begStyledTextCursor = textCursor;
        begCharCursor = tempCharIndex;
        // Scans from the cursor; the first character whose kind differs from asciiMode closes the
        // current run. The boundary character is scanned again on the next call, after the mode
        // has flipped, so it starts the next run. Example: "abéèc" gives "ab", then "éè", then
        // "c".
        for (; begStyledTextCursor < length; begStyledTextCursor++, tempCharIndex = 0) {
            StyledText stSeq = tokenText.getText(begStyledTextCursor);
            tokenSeq = stSeq.getContent();
            tokenLength = tokenSeq.length();
            for (; tempCharIndex < tokenLength; tempCharIndex++) {
                char c = tokenSeq.charAt(tempCharIndex);
                boolean isAscii = MultiStyledTextWrapper.isAscii(c);
                if (isAscii) {
                    // is 'ascii' mode
                    if (!asciiMode) {
                        asciiMode = true;
                        textCursor = begStyledTextCursor;
                        charCursor = tempCharIndex;

                        asciiTextBegin = begStyledTextCursor;
                        asciiCharBegin = tempCharIndex;

                        appendSubtexts(tokenBuffer, nonasciiTextBegin, begStyledTextCursor, nonasciiCharBegin,
                                tempCharIndex);
                        return tokenBuffer;
                    }
                } else {
                    if (asciiMode) {
                        asciiMode = false;
                        textCursor = begStyledTextCursor;
                        charCursor = tempCharIndex;

                        nonasciiTextBegin = begStyledTextCursor;
                        nonasciiCharBegin = tempCharIndex;

                        appendSubtexts(tokenBuffer, asciiTextBegin, begStyledTextCursor, asciiCharBegin, tempCharIndex);
                        return tokenBuffer;
                    }
                }
            }
        }
        // No change of kind before the end, so the last run goes from the cursor to the end of the
        // last piece, whose length tokenLength still holds, and the cursor moves to the end.
        if (textCursor < textCount) {
            appendSubtexts(tokenBuffer, textCursor, begStyledTextCursor - 1, charCursor, tokenLength);

            textCursor = textCount;
            charCursor = 0;

            return tokenBuffer;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * The mode starts as the kind of the first character of the first nonempty piece, or ASCII if
     * every piece is empty, so the first call does not return an empty run.
     */
    public final void resetCursor() {
        asciiMode = true;

        int totalCount = textSeq.getTextCount();
        for (int i = 0; i < totalCount; i++) {
            StyledText spec = textSeq.getText(i);
            int length = spec.length();
            if (length > 0) {
                asciiMode = MultiStyledTextWrapper.isAscii(spec.charAt(0));
                break;
            }
        }

        textCursor = 0;
        charCursor = 0;

        asciiTextBegin = 0;
        asciiCharBegin = 0;
        nonasciiTextBegin = 0;
        nonasciiCharBegin = 0;
    }
}
