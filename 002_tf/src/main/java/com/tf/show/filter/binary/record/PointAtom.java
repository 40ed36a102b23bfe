/*
 * Pair of integer coordinates built without a header. DocumentAtom stores its slide and notes
 * sizes in this type, and clone makes a new point with the same x and y.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;

/**
 * Point Atom
 */
public final class PointAtom extends MAtom {

    /** x */
    public int x;

    /** y */
    public int y;

    /**
     * a constructor
     */
    public PointAtom() {
        super(null);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        PointAtom rt = new PointAtom();
        rt.x = this.x;
        rt.y = this.y;
        return rt;
    }

}
