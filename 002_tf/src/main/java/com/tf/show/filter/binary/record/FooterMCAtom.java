package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;

/**
 * Footer Misc 틀 정보 저장.
 */
public final class FooterMCAtom extends HeaderFooterMCAtom {

    /**
     * a constructor
     */
    public FooterMCAtom() {
        // The base constructor decides the header.
        super();
    }

    /**
     * constructor
     * @param header
     */
    public FooterMCAtom(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see com.tf.show.doc.binaryrecord.HeaderFooterMCAtom#getType()
     */
    public final int getType() {
        // Record type that marks this as the footer variant of the shared base.
        return 4090;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // Only position is copied; the header is cloned so the copy has its own.
        FooterMCAtom rt = new FooterMCAtom((MHeader)getHeader().clone());
        rt.position = this.position;
        return rt;
    }
}
