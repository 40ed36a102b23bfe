package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_LINETO record. This function draws a line from the current position up to, 
 * but not including, the specified point and sets the current position to the endpoint.
 */
public final class LineTo implements MetaFileRecord{
	
	///  Specifies the logical y-coordinate of the endpoint for the line. */ 
	private int y;
	///  Specifies the logical x-coordinate of the endpoint for the line. */ 
	private int x;

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // Words are stored with y before x.
        y = in.readWORD();
        x = in.readWORD();
        
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The current position moves to this point, so the next LineTo starts here.
        g.lineTo(new MFPointF(x, y));
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        // No separator stands between the x value and "y =", so both numbers run together in the
        // output.
        return "[" + getClass().getName() + "]\tx = " + x + "y = " + y;
    }
}
