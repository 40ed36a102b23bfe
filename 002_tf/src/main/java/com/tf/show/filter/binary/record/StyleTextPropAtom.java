/*
 * Atom with no fields of its own; all its state lives in the MHeader handed to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruStyleTextPropAtom
 *
 */
public final class StyleTextPropAtom extends MAtom {
    
    /**
     * @param header
     */
    public StyleTextPropAtom(MHeader header) {
        super(header);
    }

}
