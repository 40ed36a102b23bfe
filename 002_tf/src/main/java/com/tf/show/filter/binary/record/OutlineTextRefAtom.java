/*
 * Atom holding an index that refers to outline text kept elsewhere. It can be built with or
 * without a header, and clone copies the index into a new atom built from a clone of the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Text-Atom
 */
public final class OutlineTextRefAtom extends MAtom {

    /** Internal Text reference. */
    public int index;

    /**
     * a constructor
     */
    public OutlineTextRefAtom() {
        super(null);
    }

    /**
     * constructor
     * @param header
     */
    public OutlineTextRefAtom(MHeader header) {
        super(header);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        OutlineTextRefAtom rt = new OutlineTextRefAtom((MHeader)getHeader().clone());
        rt.index = this.index;
        return rt;
    }
}
