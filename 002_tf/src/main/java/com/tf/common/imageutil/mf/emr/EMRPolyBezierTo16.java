/*
 * Uses the same loading as EMRPolyLine16; play sends the points and their count to
 * jdc.polyBezierTo.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRPolyBezierTo16 extends EMRPolyLine16 {

    public void play(JDC jdc) {
        jdc.polyBezierTo(points, cpts);
    }
}
