package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Notes Atom
 */
public final class NotesAtom extends MAtom {

    /** slideId : slide - notes */
    public int slideId;

    /** unknown */
    public int unknown;

    /** Flag : Follow Master Objects */
    public int Flags;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public NotesAtom(MHeader header) {
        super(header);
        // Length is fixed at 8 and the instance at 1 whatever the given header held.
        setRecordLength(8L);
        
        // instance 1
        getHeader().setVerInstance(1);
    }
    
    /**
     * set attributes
     * 
     * @param slideId
     * @param flag
     * @param unknown
     */
    public final void setAttribute(int slideId, int flag, int unknown)
    {
        this.slideId = slideId;
        this.unknown = unknown;
        this.Flags = flag;
    }

}
