/*
 * Atom that adds no fields or behaviour of its own beyond what MAtom does with the given header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExMasterStyleAtom
 */
public final class ExMasterStyleAtom extends MAtom {

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExMasterStyleAtom(MHeader header) {
        super(header);
    }
}
