package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_PIE record. This function draws a pie-shaped wedge bounded by the intersection 
 * of an ellipse and two radials. The pie is outlined by using the current pen and filled by using the current brush.
 */
public final class Pie implements MetaFileRecord{

	private int bottom;
    /// Specifies the x location of the ending point projected onto the ellipse. */
	private int endX;
	private int endY;
	private int left;
	private int right;
	/// Specifies the x location of the starting point projected onto the ellipse. */
	private int startX;
	private int startY;

	private int top;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // Fields are stored in reverse order, end point first and left edge last.
        endY = in.readWORD();
        endX = in.readWORD();
        startY = in.readWORD();
        startX = in.readWORD();
		bottom = in.readWORD();
		right = in.readWORD();
		top = in.readWORD();
        // Unlike Arc, inverted rectangles are not normalised here and reach pie exactly as stored.
        left = in.readWORD();
    }
    	
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The start and end points only set the direction of the two radials and need not lie on
        // the ellipse.
        g.pie(new MFRectF(left, top, right, bottom), new MFPointF(startX, startY), new MFPointF(endX, endY));
    }
}
