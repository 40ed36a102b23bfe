package com.tf.cvcalc.doc;

/**
 * A manual page break: the row (horizontal break) or column (vertical break) it comes before,
 * and the first and last column (or row) it spans.
 */
public class CVPageBreak implements Cloneable {

    private int index;

    private int start;

    private int end;

    /**
     * @param index the row or column the break comes before
     * @param start the first column (row) the break spans
     * @param end the last column (row) the break spans
     */
    public CVPageBreak(int index, int start, int end) {
        this.index = index;
        this.start = start;
        this.end = end;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Only the index can be changed; start and end are fixed when the break is made.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    @Override
    public Object clone() {
        // A new object holding the same three ints, so changing the copy's index leaves the
        // original alone.
        return new CVPageBreak(index, start, end);
    }
}
