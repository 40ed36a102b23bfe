package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the EMRPolyLine loading and draws the points as cubic Bezier curves.
 */
public class EMRPolyBezier extends EMRPolyLine {

    /**
     * Passes the points with their count cptl, both loaded by EMRPolyLine.
     */
    public void play(JDC jdc) {
        jdc.polyBezier(points, cptl);
    }
}
