/*
 * Atom that carries a hyperlink's flags as one long value, which other code sets and reads
 * directly.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExHyperlinkFlags
 */
public final class ExHyperlinkFlags extends MAtom {

    /**
     * flags
     */
    public long flags;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExHyperlinkFlags(MHeader header) {
        super(header);
    }

}
