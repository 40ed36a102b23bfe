package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExObjListAtom
 */
public final class ExObjListAtom extends MAtom {

    /**
     * External Object ID
     */
    public int ObjectID;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExObjListAtom(MHeader header) {
        // Stores the object id kept by this list atom.
        super(header);
    }
    
}
