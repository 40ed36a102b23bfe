package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * Header Misc 틀 정보 저장.
 */
public final class HeaderMCAtom extends HeaderFooterMCAtom {

    /**
     * a constructor
     */
    public HeaderMCAtom() {
        // No header; clone dereferences getHeader and needs one set first.
        super(null);
    }
    
    /**
     * constructor
     * @param header
     */
    public HeaderMCAtom(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see com.tf.show.doc.binaryrecord.HeaderFooterMCAtom#getType()
     */
    public final int getType() {
        // Record type that marks this as the header variant of the shared base.
        return 4089;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // Only position is copied beyond the cloned header.
        HeaderMCAtom rt = new HeaderMCAtom((MHeader)getHeader().clone());
        rt.position = this.position;
        return rt;
    }
}
