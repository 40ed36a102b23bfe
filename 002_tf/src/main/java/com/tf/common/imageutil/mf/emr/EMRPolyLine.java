/*
 * Checks the point count against the record size, reads that many long-form points, and plays them
 * with jdc.polyLine.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Record holding its bounds, a count and that many points read in the long form.
 */
public class EMRPolyLine extends EMRRecords {

    int cptl;
    MFPointF[] points;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);
        int remain = nSize - 8;
        stream.setLimit(remain);
        
        // The bounds are read only to move past them; the value is not kept.
        stream.readRectL(); // bounds
        cptl = stream.readInt();
        // Each long-form point takes 8 bytes, so nSize 40 gives remain 32 and allows at most 4
        // points. A negative count also fails, before the array is allocated.
        if (cptl < 0 || cptl > remain / 8) {
            throw new IOException("Invalid point count: " + cptl);
        }
        points = new MFPointF[cptl];
        for (int i = 0; i < cptl; i++) {
            points[i] = stream.readPoint2DDoubleL();
        }
        stream.skipRemains();
    }
    
    public void play(JDC jdc) {
        jdc.polyLine(points, cptl);
    }
}
