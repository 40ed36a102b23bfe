/*
 * Reads several polylines that share one point array and plays them through jdc.polyPolyLine. The
 * stream holds a polyline count, a total point count, one count per polyline, and then the
 * long-form points.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRPolyPolyLine extends EMRRecords{
    
    MFRect rclBounds;
    int nPolys;
    int cptl;
    int[] aPolyCounts;
    MFPointF[] pointl;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        rclBounds = stream.readRectL();
        nPolys = stream.readInt();
        cptl = stream.readInt();
        // Both counts are checked before any array is made. With remain / 4 for counts and remain
        // / 8 for points, nSize 48 (remain 40) allows up to 10 polylines and 5 points.
        if (nPolys < 0 || nPolys > remain / 4) {
            throw new IOException("Invalid polygon count: " + nPolys);
        }
        if (cptl < 0 || cptl > remain / 8) {
            throw new IOException("Invalid point count: " + cptl);
        }
        
        // The per-polyline counts come before the points in the stream, so this loop must finish
        // before the point loop starts.
        aPolyCounts = new int[nPolys];
        for(int i=0;i<nPolys; i++){
            aPolyCounts[i] = stream.readInt();
        }
        
        pointl = new MFPointF[cptl];
        for(int i=0;i<cptl; i++){
            pointl[i] = stream.readPoint2DDoubleL();
        }
        
        stream.skipRemains();
    }
    
    @Override
    public void play(JDC jdc) {
        jdc.polyPolyLine(pointl, aPolyCounts, nPolys);
    }

}
