package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CVColor;

/** A GradientStop represents a CVColor and a position */
public final class GradientStop {
    
    public CVColor color;
    
    public double position;
    
    public GradientStop(CVColor c, double pos){
        color = c;
        position = pos;
    }
    /**
     * The CVColor reference is shared with the copy, not duplicated.
     */
    final public GradientStop clone(){
    	return new GradientStop(color, position);
    }
}
