package com.tf.write.model;

import java.text.CharacterIterator;

/**
 * A piece of a character array that holds a run of text read out of a story's content. The array
 * may be the content's own storage, so it must not be changed. It is also a CharacterIterator and a
 * CharSequence over that piece.
 */
public class Segment implements Cloneable, CharacterIterator, CharSequence {

    /** The array that holds the text; only count characters from offset belong to the segment. */
    public char[] array;

    /** Index of the segment's first character in array. */
    public int offset;

    /** Number of characters of the segment. */
    public int count;

    /**
     * This is an index into array, kept between offset and offset + count. It is not relative to
     * the segment.
     */
    private int pos;

    public Segment() {
        // An empty segment has no array. toString gives "" and every iterator call returns DONE.
        this(null, 0, 0);
    }

    public Segment(char[] array, int offset, int count) {
        this.array = array;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public String toString() {
        if (array != null) {
            return new String(array, offset, count);
        }
        return "";
    }

    // --- CharacterIterator

    public final char first() {
        pos = offset;
        if (count != 0) {
            return array[pos];
        }
        return DONE;
    }

    public final char last() {
        // With count 0, pos stays at the end index.
        pos = offset + count;
        if (count != 0) {
            pos -= 1;
            return array[pos];
        }
        return DONE;
    }

    public final char current() {
        if (count != 0 && pos < offset + count) {
            return array[pos];
        }
        return DONE;
    }

    public final char next() {
        pos += 1;
        int end = offset + count;
        // pos stops at the end, so repeated next calls keep returning DONE and previous then
        // returns the last character.
        if (pos >= end) {
            pos = end;
            return DONE;
        }
        return current();
    }

    public final char previous() {
        // At the first character, previous returns DONE without moving.
        if (pos == offset) {
            return DONE;
        }
        pos -= 1;
        return current();
    }

    public final char setIndex(int position) {
        int end = offset + count;
        // The end index itself is accepted and returns DONE, as CharacterIterator allows.
        if (position < offset || position > end) {
            throw new IllegalArgumentException("bad position: " + position);
        }
        pos = position;
        if (pos != end && count != 0) {
            return array[pos];
        }
        return DONE;
    }

    public final int getBeginIndex() {
        return offset;
    }

    public final int getEndIndex() {
        return offset + count;
    }

    public final int getIndex() {
        return pos;
    }

    // --- CharSequence

    public char charAt(int index) {
        // Unlike the iterator indices, index here counts from the segment's first character.
        if (index < 0 || index >= count) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return array[offset + index];
    }

    public int length() {
        return count;
    }

    public CharSequence subSequence(int start, int end) {
        if (start < 0 || end > count || start > end) {
            throw new StringIndexOutOfBoundsException(start);
        }
        // The subsequence shares array, so no characters are copied.
        return new Segment(array, offset + start, end - start);
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow: it shares array with the original and keeps its iteration
            // index.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
