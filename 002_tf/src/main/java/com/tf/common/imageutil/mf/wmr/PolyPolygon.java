package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class PolyPolygon implements MetaFileRecord{

	/// An array of integers specifying the number of points in each polygon. */
	private int[] eachPolygonLength;
	/// The points of all polygons, one after another, in logical units. */
	private MFPointF[] points;
	/// The number of polygons in the array. */
	private int polygonCount;

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The record gives all polygon lengths first, then all points, so lengths must be read
        // before any point.
        polygonCount = in.readWORD();
        if (polygonCount < 0) {
            throw new IOException("Invalid polygon count: " + polygonCount);
        }
        eachPolygonLength = new int[polygonCount];

        int total_length = 0;
        for (int i = 0; i < polygonCount; i++) {
            eachPolygonLength[i] = in.readWORD();
            // Each length is checked so the running total can never fall below zero.
            if (eachPolygonLength[i] < 0) {
                throw new IOException("Invalid point count: " + eachPolygonLength[i]);
            }
            // The total sets the size of the shared point array; lengths 3 and 4 give 7 points.
            total_length += eachPolygonLength[i];
        }

        points = new MFPointF[total_length];

        // ti is the start index of polygon k; it grows by the previous polygon's length after each
        // step, so for lengths 3 and 4 the second polygon starts at 3.
        for (int k = 0, ti = 0; k < polygonCount; k++, ti += eachPolygonLength[k - 1]) {
            for (int i = 0; i < eachPolygonLength[k]; i++) {
                // x is read before y because Java evaluates arguments left to right.
                points[ti + i] = new MFPointF(in.readWORD(), in.readWORD());
            }
        }
        
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The lengths array lets the device context split the flat point array back into polygons.
        g.polyPolyGon(points, eachPolygonLength, polygonCount);
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[PolyPolygon]\tPolygonCount=" + polygonCount;
    }
	
	
}
