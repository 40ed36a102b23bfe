package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position;

/**
 * A range of the text being edited, from the mark to the dot; used by the selections. Mark and dot
 * can lie in either order, the start and end offsets are normalized.
 */
public final class Range {
    public int mMark;// offset
    public Position.Bias mMarkBias;
    public int mDot;// offset
    public Position.Bias mDotBias;

    public Range(int mark, Position.Bias markBias, int dot, Position.Bias dotBias) {
        this.mMark = mark;
        this.mMarkBias = markBias;
        this.mDot = dot;
        this.mDotBias = dotBias;
    }

    public final int getStartOffset() {
        // A backward range (mark after dot) gives the same start and end as a forward one.
        return Math.min(this.mMark, this.mDot);
    }

    public final int getEndOffset() {
        return Math.max(this.mMark, this.mDot);
    }

    public final boolean isSelection() {
        // Biases are not compared: equal offsets with different biases are still a caret.
        return this.mMark != this.mDot;
    }

    /**
     * Returns the range of the word (letters and digits) at the dot of this range, or null if no
     * such character is at or just before the dot.
     */
    public final Range getWordRange(DefaultStyledDocument doc) {
        String text;
        try {
            // Reads the whole document on each call.
            text = doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            return null;
        }
        // The dot is clamped to the text length, so a dot past the end still finds a word that
        // ends there.
        int start = Math.min(mDot, text.length());
        int end = start;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        // Null when neither the character before the dot nor the one at it is a letter or digit.
        if (start == end) {
            return null;
        }
        // Mark at the word's start and dot at its end, so the word is selected forward.
        return new Range(start, Position.Bias.Forward, end, Position.Bias.Backward);
    }

    @Override
    public final String toString() {
        return "Range[mark:" + mMark + ", mark-bias:" + mMarkBias + ", dot:" + mDot + ", dot-bias:" + mDotBias + "]";
    }

    @Override
    public final boolean equals(Object compare) {
        if (this == compare) {
            return true;
        }
        if (compare == null || compare.getClass() != this.getClass()) {
            return false;
        }
        Range that = (Range) compare;
        // Biases are compared with ==, so equal biases must be the same instance.
        return this.mMark == that.mMark && this.mMarkBias == that.mMarkBias
                && this.mDot == that.mDot && this.mDotBias == that.mDotBias;
    }

    @Override
    public final int hashCode() {
        // Biases are left out, which keeps equal ranges on equal hashes, since equal ranges have
        // equal offsets.
        return mMark * 31 + mDot;
    }
}
