package com.tf.drawing;

import java.io.Serializable;

/**
 * A class representing a range.
 */
public final class Range implements Serializable {

    /** * The variable for a start value of this Range. ** */
    public Argument start;

    /** * The variable for an end value of this Range. ** */
    public Argument end;

    /**
     * Create a new instance with no parameter.
     */
    public Range() {
        // Both ends start null; toString prints them as "null".
        this(null, null);
    }

    /**
     * Create a new instance.
     * 
     * @param minValue
     *            the start value of this range.
     * @param maxValue
     *            the end value of this range.
     */
    public Range(Argument minValue, Argument maxValue) {
        super();
        start = minValue;
        end = maxValue;
    }

    /**
     * Get the end value of this Range.
     * 
     * @return the end value of this Range.
     */
    public final Argument getEnd() {
        return end;
    }

    /**
     * Get the start value of this Range.
     * 
     * @return the start value of this Range.
     */
    public final Argument getStart() {
        return start;
    }

    public final String toString() {
        // String.valueOf keeps null ends printable as "null" without throwing.
        return '[' + String.valueOf(start) + ", " + String.valueOf(end) + ']';
    }
}
