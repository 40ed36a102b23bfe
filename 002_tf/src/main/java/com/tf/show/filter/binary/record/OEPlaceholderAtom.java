/*
 * Placeholder atom holding a placement ID, a placeholder ID, a size and an unknown value.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OEPlaceholderAtom
 */
public final class OEPlaceholderAtom extends MAtom {


    /**
     * Placement ID
     */
    public long placementID;

    /**
     * Placeholder ID
     */
    public int placeholderID;

    /**
     * Size
     */
    public int size;

    /**
     * Unknown
     */
    public int unknown;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public OEPlaceholderAtom(MHeader header) {
        super(header);
        // The placement ID is -1 until a reader or caller sets another, and the record length is
        // fixed at 8 whatever the header said.
        placementID = -1L;
        setRecordLength(8L);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // The constructor resets these fields, so each one is copied over afterwards.
        OEPlaceholderAtom rt = new OEPlaceholderAtom((MHeader)getHeader().clone());
        rt.placementID = this.placementID;
        rt.placeholderID = this.placeholderID;
        rt.size = this.size;
        rt.unknown = this.unknown;
        return rt;
    }
}
