package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the EMRPolyLine loading and fills the points as one polygon.
 */
public class EMRPolygon extends EMRPolyLine {

    /**
     * Same points as EMRPolyLine, but the shape is closed and filled.
     */
    public void play(JDC jdc) {
        jdc.polyGon(points, cptl);
    }
}
