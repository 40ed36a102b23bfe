package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruTxInteractiveInfoAtom
 *
 */
public final class TxInteractiveInfoAtom extends MAtom {

    /**
     * @param header
     */
    public TxInteractiveInfoAtom(MHeader header) {
        super(header);
    }
    
    /**
     * The variable for Begin.
     */
    public int begin;
    
    /**
     * The variable for End.
     */
    public int end;

    /**
	 * Create a copy of this record.
	 */
    public Object clone() {
        
        TxInteractiveInfoAtom newTxInteractiveInfoAtom =
            new TxInteractiveInfoAtom((MHeader)getHeader().clone());
    
        // begin and end are copied as-is, with no check that begin is not after end.
        newTxInteractiveInfoAtom.begin = begin;
        newTxInteractiveInfoAtom.end = end;
        
        return newTxInteractiveInfoAtom;
    }
}
