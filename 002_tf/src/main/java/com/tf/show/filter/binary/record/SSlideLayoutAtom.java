/*
 * Holds a slide-layout atom's Geom value and PlaceHolderId array on top of the MAtom header; clone
 * builds an independent copy with a cloned header and a fresh array.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruSSlideLayoutAtom
 *
 */
public final class SSlideLayoutAtom extends MAtom {
    
    /**
     * @param header
     */
    public SSlideLayoutAtom(MHeader header) {
        super(header);
    }
    
    /**
     * The variable for Geom.
     */
    public int Geom;
    
    /**
     * The variable for PlaceHolderId.
     */
    public short[] PlaceHolderId;

    /**
     * Create a copy of this record.
     */
    public Object clone() {
        
        SSlideLayoutAtom newSSlideLayoutAtom =
            new SSlideLayoutAtom((MHeader)getHeader().clone());
        
        newSSlideLayoutAtom.Geom = Geom;
        // PlaceHolderId must hold at least eight entries; exactly the first eight are copied into
        // a new array, so the copy shares no array storage with this record.
        newSSlideLayoutAtom.PlaceHolderId = new short[8];
        for(int i = 0; i < 8; i++)
            newSSlideLayoutAtom.PlaceHolderId[i] = PlaceHolderId[i];
        
        return newSSlideLayoutAtom;
    }

}
