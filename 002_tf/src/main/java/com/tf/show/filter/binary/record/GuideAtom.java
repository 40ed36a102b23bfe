/*
 * Guide record holding a type and a position.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * 가상선
 */
public final class GuideAtom extends MAtom {

    /** type */
    public int type;

    /** position */
    public int position;

    /**
     * a constructor
     */
    public GuideAtom() {
        super(new MHeader(0, 1019, 8L));
    }

    /**
     * @param header MHeader
     */
    public GuideAtom(MHeader header) {
        super(header);
        // The record length is forced to 8 whatever the passed header said, so both constructors
        // agree.
        setRecordLength(8L);
    }
    
}
