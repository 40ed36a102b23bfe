package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * ExMediaAtom
 */
public final class ExMediaAtom extends MRecord {

    /**
     * Unknown
     */
    public int unknown;

    /**
     * External Object ID
     */
    public long exObjId;

    /**
     * Flags
     */
    public int flags;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExMediaAtom(MHeader header) {
        // exObjId is a long so an unsigned 32-bit id fits.
        super(header);
    }
}
