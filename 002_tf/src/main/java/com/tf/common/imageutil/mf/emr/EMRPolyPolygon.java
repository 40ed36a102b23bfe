package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the EMRPolyPolyLine loading and fills each shape as a polygon.
 */
public class EMRPolyPolygon extends EMRPolyPolyLine {

    /**
     * aPolyCounts splits pointl into nPolys shapes, as loaded by EMRPolyPolyLine.
     */
    public void play(JDC jdc) {
        jdc.polyPolyGon(pointl, aPolyCounts, nPolys);
    }
}
