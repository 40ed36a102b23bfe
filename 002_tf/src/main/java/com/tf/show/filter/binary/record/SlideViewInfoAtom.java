package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public final class SlideViewInfoAtom extends MAtom {

    /**
     * Constructor.
     */
    public SlideViewInfoAtom(MHeader header) {
        super(header);
        
        // Every new SlideViewInfoAtom sets its record length to 3, one per field below.
        setRecordLength(3);
    }
    
    /**
     * The variable for DrawGuides.
     */
    public int showGuides;
    
    /**
     * The variable for SnapToGrid.
     */
    public int snapToGrid;
    
    /**
     * The variable for SnapToShape.
     */
    public int snapToShape;
    
    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    SlideViewInfoAtom newSlideViewInfoAtom =
            new SlideViewInfoAtom((MHeader)getHeader().clone());
        
        // Only the three flags and the header are carried into the copy.
        newSlideViewInfoAtom.showGuides = showGuides;
        newSlideViewInfoAtom.snapToGrid = snapToGrid;
        newSlideViewInfoAtom.snapToShape = snapToShape;
        
	    return newSlideViewInfoAtom;
	}
}
