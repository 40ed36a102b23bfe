/*
 * Has the same layout as EMRPolyPolyLine but uses short-form points, and plays them with
 * jdc.polyPolyLine. EMRPolyPolygon16 reuses this load.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRPolyPolyline16 extends EMRRecords{
    
    MFRect rclBounds;
    int nPolys;
    int cpts;
    int[] aPolyCounts;
    MFPointF[] points;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        rclBounds = stream.readRectL();
        nPolys = stream.readInt();
        cpts = stream.readInt();
        // Both limits use remain / 4: nSize 36 gives remain 28, so at most 7 polylines and 7
        // points are allowed. Negative values fail before any allocation.
        if (nPolys < 0 || nPolys > remain / 4) {
            throw new IOException("Invalid polygon count: " + nPolys);
        }
        if (cpts < 0 || cpts > remain / 4) {
            throw new IOException("Invalid point count: " + cpts);
        }
        
        aPolyCounts = new int[nPolys];
        for(int i=0;i<nPolys; i++){
            aPolyCounts[i] = stream.readInt();
        }
        
        // The per-polyline counts must be read first, because the points follow them in the
        // stream.
        points = new MFPointF[cpts];
        for(int i=0;i<cpts; i++){
            points[i] = stream.readPoint2DDoubleS();
        }
        
        stream.skipRemains();
    }
    
    @Override
    public void play(JDC jdc) {
        jdc.polyPolyLine(points, aPolyCounts, nPolys);
    }
}
