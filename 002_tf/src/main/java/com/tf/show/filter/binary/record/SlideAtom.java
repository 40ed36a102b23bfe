package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.show.filter.binary.util.FilterUtilities;

public final class SlideAtom extends MAtom {

    /**
     * Constructor.
     */
    public SlideAtom(MHeader header) {
        super(header);
        // Every new SlideAtom has its header version/instance set to 2, including headers passed
        // in by the caller.
        getHeader().setVerInstance(2);
    }
    
    /**
     * The variable for Geom.
     */
    public int Geom;
    
    /**
     * The variable for PlaceHolderId.
     */
    public short[] PlaceHolderId = new short[8];
    
    /**
     * The variable for MasterId.
     */
    public int masterId;
    
    /**
     * The variable for NotesId.
     */
    public int notesId;
    
    /**
     * The variable for Flags.
     */
    public int Flags;

    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    SlideAtom newSlideAtom = null;
	    
	    // A record without a header is copied through a new record of type 1007 instead of by
	    // cloning a header.
	    if(getHeader() != null)
	        newSlideAtom =
                new SlideAtom((MHeader)getHeader().clone());
        else
            newSlideAtom = (SlideAtom)FilterUtilities.createRecord(1007);
	    
	    newSlideAtom.Geom = Geom;
	    // The copy gets its own 8-entry array, so editing one record's placeholders never changes
	    // the other.
	    newSlideAtom.PlaceHolderId = new short[8];
	    for(int i = 0; i < 8; i++)
	        newSlideAtom.PlaceHolderId[i] = PlaceHolderId[i];
	    newSlideAtom.masterId = masterId;
	    newSlideAtom.notesId = notesId;
	    newSlideAtom.Flags = Flags;
	    
	    return newSlideAtom;
	}
}
