package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the EMRPolyLine loading and draws Bezier curves on from the current position.
 */
public class EMRPolyBezierTo extends EMRPolyLine {

    /**
     * Unlike EMRPolyBezier, the curves start from the current position.
     */
    public void play(JDC jdc) {
        jdc.polyBezierTo(points, cptl);
    }
}
