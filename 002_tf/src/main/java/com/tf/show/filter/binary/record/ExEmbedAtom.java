package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExEmbedAtom
 */
public final class ExEmbedAtom extends MAtom {

    /**
     * Follow Color Scheme
     */
    public int followColorScheme;

    /**
     * No Size To Server B
     */
    public int noSizeToServerB;

    /**
     * Cant Lock Server B
     */
    public int cantLockServerB;

    /**
     * Is Table
     */
    public int isTable;

    /**
     * Unknown
     */
    public int unknown;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExEmbedAtom(MHeader header) {
        // The flags are held as separate ints; the base class handles the header.
        super(header);
    }

}
