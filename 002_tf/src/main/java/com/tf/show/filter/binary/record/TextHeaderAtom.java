package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public final class TextHeaderAtom extends MAtom {
    
    /**
     * constructor
     */
    public TextHeaderAtom(MHeader header) {
        super(header);
    }
    
    /**
     * constructor
     */
    public TextHeaderAtom() {
        // Default header has version 0, type 3999 and length 4.
        super(new MHeader(0, 3999, 4L));
    }
    
    /**
     * The variable for TxType.
     */
    public int TxType;
    
    /**
     * The variable for TextNumber.
     */
    public int textNumber;

    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    // Copies the header, TxType and textNumber. SlideListWithText uses this when copying 3999
	    // children.
	    TextHeaderAtom newTextHeaderAtom =
            new TextHeaderAtom((MHeader)getHeader().clone());
    
        newTextHeaderAtom.TxType = TxType;
        newTextHeaderAtom.textNumber = textNumber;
	    
	    return newTextHeaderAtom;
	}
}
