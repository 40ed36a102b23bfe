package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * Generic Date Misc 틀 정보 저장.
 */
public final class GenericDateMCAtom extends HeaderFooterMCAtom {

    /**
     * a constructor
     */
    public GenericDateMCAtom() {
        // No header; clone dereferences getHeader and needs one set first.
        super(null);
    }

    /**
     * constructor
     * @param header
     */
    public GenericDateMCAtom(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see com.tf.show.doc.binaryrecord.HeaderFooterMCAtom#getType()
     */
    public final int getType() {
        // Record type that marks this as the date variant of the shared base.
        return 4088;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // Only position is copied beyond the cloned header.
        GenericDateMCAtom rt = new GenericDateMCAtom((MHeader)getHeader().clone());
        rt.position = this.position;
        return rt;
    }
}
