/*
 * Atom type with no fields of its own. It is built either with a given header or by passing null
 * as the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * PersistPtrIncrementalBlock
 */
public final class PersistPtrIncrementalBlock extends MAtom {

    /**
     * a constructor
     */
    public PersistPtrIncrementalBlock() {
        super(null);
    }
    
    /**
     * constructor
     * @param header
     */
    public PersistPtrIncrementalBlock(MHeader header) {
        super(header);
    }

}
