package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExOleObjAtom
 */
public final class ExOleObjAtom extends MAtom {

    /**
     * obj Type
     */
    public int type;

    /**
     * subType
     */
    public int subType;

    /**
     * objID
     */
    public int objID;

    /**
     * draw Aspect
     */
    public long drawAspect;

    /**
     * objStg Data Ref
     */
    public int objStgDataRef;

    /**
     * is Blank
     */
    public int isBlank;

    /**
     * unknown
     */
    public int unknown;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExOleObjAtom(MHeader header) {
        // drawAspect is a long so an unsigned 32-bit value fits.
        super(header);
    }
}
