package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * G-Scaling Atom. 
 */
public final class GScalingAtom extends MAtom {

    /** side a of top */
    public int x1;

    /** side b of top */
    public int y1;

    /** side a of bottom */
    public int x2;

    /** side b of bottom */
    public int y2;

    /**
     * a constructor
     */
    public GScalingAtom() {
        // Fixed header: type 10001 with a 16-byte body, four ints of four bytes.
        super(new MHeader(0, 10001, 16L));
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // The no-arg constructor supplies a new header, so the clone never shares one.
        GScalingAtom rt = new GScalingAtom();
        rt.x1 = this.x1;
        rt.y1 = this.y1;
        rt.x2 = this.x2;
        rt.y2 = this.y2;
        return rt;
    }
}
