/*
 * Loads the bounds, a point count and that many short-form points, and plays them with
 * jdc.polyLine. EMRPolyBezier16, EMRPolyBezierTo16, EMRPolyLineTo16 and EMRPolygon16 reuse this
 * load and change only play.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRPolyLine16 extends EMRRecords{
    
    MFRect rclBounds;
    int cpts;
    MFPointF[] points;
    
    public void load(LittleEndianInputStream stream) throws IOException{
        super.load(stream);
        
        int remain = nSize - 8;
        stream.setLimit(remain);
        
        rclBounds = stream.readRectL();
        cpts = stream.readInt();
        // The cap is remain / 4: nSize 28 gives remain 20, which allows at most 5 points. A
        // negative count is rejected before anything is allocated.
        if (cpts < 0 || cpts > remain / 4) {
            throw new IOException("Invalid point count: " + cpts);
        }
        points = new MFPointF[cpts];
        
        for(int i=0;i<cpts;i++){
            points[i] = stream.readPoint2DDoubleS();
        }
        stream.skipRemains();
    }

    public void play(JDC jdc) {
        jdc.polyLine(points, cpts);
    }
    
}
