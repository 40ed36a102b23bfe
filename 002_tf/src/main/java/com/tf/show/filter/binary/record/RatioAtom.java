/*
 * Numerator and denominator pair built without a header. DocumentAtom keeps its server zoom in
 * one, and clone copies both parts into a new ratio.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;

/**
 * Ratio Atom
 */
public final class RatioAtom extends MAtom {

    /** numer */
    public int numer;

    /** denom */
    public int denom;

    /**
     * a constructor
     */
    public RatioAtom() {
        super(null);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        RatioAtom rt = new RatioAtom();
        rt.numer = this.numer;
        rt.denom = this.denom;
        return rt;
    }
}
