package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public final class SlidePersistAtom extends MAtom {

    /**
     * constructor
     */
    public SlidePersistAtom(MHeader header) {
        super(header);
        // Every new SlidePersistAtom sets its record length to 20, overriding what the header
        // held.
        setRecordLength(20);
    }
    
    /**
     * The variable for PsrReference.
     */
    public long psrReference;
    
    /**
     * The variable for Flags.
     */
    public long flags;
    
    /**
     * The variable for NumberTexts.
     */
    public int numberTexts;
    
    /**
     * The variable for SlideId.
     */
    public int slideId;
    
    /**
     * The variable for unused(Reserved).
     */
    public long reserved;

    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    SlidePersistAtom newSlidePersistAtom =
            new SlidePersistAtom((MHeader)getHeader().clone());
    
        // All five fields are plain values, so this copy shares no state with the source.
        newSlidePersistAtom.psrReference = psrReference;    
        newSlidePersistAtom.flags = flags;    
        newSlidePersistAtom.numberTexts = numberTexts;    
        newSlidePersistAtom.slideId = slideId;    
        newSlidePersistAtom.reserved = reserved;
	    
	    return newSlidePersistAtom;
	}
}
