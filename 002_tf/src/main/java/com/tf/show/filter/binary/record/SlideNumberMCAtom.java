/*
 * Slide-number header/footer atom that reports record type 4056 and clones itself with a cloned
 * header and the inherited position value.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * StruSlideNumberMCAtom
 *
 */
public final class SlideNumberMCAtom extends HeaderFooterMCAtom {

    /**
     * @param header
     */
    public SlideNumberMCAtom(MHeader header) {
        super(header);
    }
    
    /**
     *  constructor
     */
    public SlideNumberMCAtom() {
        
    }
    
    public int getType() {
        return 4056;
    }
    
    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    SlideNumberMCAtom newSlideNumberMCAtom =
            new SlideNumberMCAtom((MHeader)getHeader().clone());
    
        // position is the only field carried over besides the header.
        newSlideNumberMCAtom.position = super.position;
	    
	    return newSlideNumberMCAtom;
	}
}
