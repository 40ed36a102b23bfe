package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_INTERSECTCLIPRECT record. 
 * This function creates a new clipping region that consists of the intersection of the current clipping region and the specified rectangle.
 */
public final class IntersectClipRect implements MetaFileRecord{

	/// Defines the lower-right corner of the rectangle in logical units. */ 
	private int bottom;
	/// Defines the lower-right corner of the rectangle in logical units. */ 
	private int right;
	private int temp;
	/// Defines the upper-left corner of the rectangle in logical units. */ 
	private int top;
	private int left;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
	    // Edges are stored as bottom, right, top, left, the reverse of the order passed to
	    // MFRectF.
	    bottom = in.readWORD();
	    right = in.readWORD();
	    top = in.readWORD();
	    left = in.readWORD();
	    
	    
	    // Corners are swapped only when both width and height are negative; for left 10, right 2,
	    // top 8, bottom 1 the result is left 2, right 10, top 1, bottom 8.
	    if(right-left<0 && bottom-top<0){
	    	
		    temp = left;
		    left = right;
		    right = temp;
		    temp = bottom;
		    bottom = top;
		    top = temp;
	    
	    }
	    
	}

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The rectangle narrows the current clipping region and never widens it.
        g.intersectClipRect(new MFRectF(left, top, right, bottom));
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[" + getClass().getName() + "]\tleft = " + left + "  top = " + top + "  right = " + right
                + "  bottom = " + bottom;
    }
}
