package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_ARC record. This function draws an arc.
 * The arc is bounded by the intersection of a pie and an ellipse, 
 * as specified by the left, top, right, and bottom parameters. 
 * The starting point of the arc is specified by startY and startX, 
 * and the ending point of the arc is specified by endY and endX. 
 */
public final class Arc implements MetaFileRecord{

	private int bottom;
	/// Specifies the x location of the ending point projected onto the ellipse. */
	private int endX;
	private int endY;
	private int left;
	private int right;
	/// Specifies the x location of the starting point projected onto the ellipse. */
	private int startX;
	private int startY;
	private int temp;
	private int top;

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // Fields are stored in reverse of drawing order, so the end point comes first and the left
        // edge is read last; changing this order shifts every coordinate.
        endY = in.readWORD();
        endX = in.readWORD();
        startY = in.readWORD();
        startX = in.readWORD();
		bottom = in.readWORD();
		right = in.readWORD();
		top = in.readWORD();
        left = in.readWORD();
        
        
        // Each inverted axis has its edges swapped on its own, so width and height are never
        // negative.
        if(right-left<0){
			// The temp field only holds a value during the swap and carries no state between
			// calls.
			temp = left;	left = right;	right = temp;
		}
		if(bottom-top<0){
			temp = bottom;	bottom = top;	top = temp;
		}
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        g.arc(new MFRectF(left, top, right, bottom), new MFPointF(startX, startY), new MFPointF(endX, endY));
    }
}
