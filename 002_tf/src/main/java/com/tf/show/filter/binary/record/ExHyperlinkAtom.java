package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExHyperlinkAtom
 */
public final class ExHyperlinkAtom extends MAtom {

    /** External Object ID */
    public int ObjectID;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExHyperlinkAtom(MHeader header) {
        // Stores the external object id this hyperlink refers to.
        super(header);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // Header is cloned so the copy is independent of this record.
        ExHyperlinkAtom rt = new ExHyperlinkAtom((MHeader)getHeader().clone());
        rt.ObjectID = this.ObjectID;
        return rt;
    }
}
