package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_POLYLINE record. This function draws a series of line segments by connecting the 
 * points in the specified points array.
 */
public final class PolyLine implements MetaFileRecord{

	/// The count of points in the points array. */	
	private int counts;
	
	private MFPointF[] points;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // A negative count is rejected before the array is created; a count of zero gives an empty
        // line.
        counts = in.readWORD();
        if (counts < 0) {
            throw new IOException("Invalid point count: " + counts);
        }
		points = new MFPointF[counts];
        
        for(int i=0; i < counts; i++){
		    // Java evaluates arguments left to right, so the first word read is x and the second
		    // is y.
		    points[i] =  new MFPointF(in.readWORD(), in.readWORD());
		}
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The count is passed along with the array so both agree on how many points to draw.
        g.polyLine(points, counts);
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[PolyLine]\t   count = " + counts;
    }
}
