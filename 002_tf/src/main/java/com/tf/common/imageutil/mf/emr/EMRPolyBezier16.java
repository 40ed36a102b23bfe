/*
 * Keeps EMRPolyLine16's loading and plays the short-form points through jdc.polyBezier.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRPolyBezier16 extends EMRPolyLine16 {

    public void play(JDC jdc) {
        jdc.polyBezier(points, cpts);
    }
}
