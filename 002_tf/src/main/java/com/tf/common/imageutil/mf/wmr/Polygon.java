package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_POLYGON record.
 * This function draws a polygon consisting of two or more vertices connected by straight lines. 
 * The polygon is outlined using the current pen and filled using the current brush and polygon fill mode.
 */
public final class Polygon implements MetaFileRecord{

	/// Specifies the number of points in the points array. */
	private int counts;
	
	/// Specifies an array of points that define the vertices of the polygon, in logical units. 
    /// The polygon is automatically closed, if necessary, by drawing a line from the last vertex to the first. */
	private MFPointF[] points;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // A negative count is rejected before the array is created; a count of zero gives an empty
        // polygon.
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
        // The polygon is closed by drawing, so the last point need not repeat the first.
        g.polyGon(points, counts);
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        StringBuffer s = new StringBuffer();
        for(int i=0; i < counts; i++){
		   // Each line lists the index and coordinates of one vertex.
		   s.append("[ " + i + " ] :  " + points[i].x + " , " + points[i].y + "\n");
		}
        return "[Polygon]\tcounts=" + counts + "\n" + s.toString();
    }
	
	
}
