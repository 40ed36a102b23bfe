package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Base Text Property Atom
 */
public final class BaseTextPropAtom extends MAtom {

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public BaseTextPropAtom(MHeader header) {
        // Field-less atom; the payload is kept only by the base record built from the header.
        super(header);
    }

}
