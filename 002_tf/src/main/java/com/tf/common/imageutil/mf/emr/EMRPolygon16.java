/*
 * Loads the same way as EMRPolyLine16 and plays the points and their count through jdc.polyGon.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRPolygon16 extends EMRPolyLine16 {

    public void play(JDC jdc) {
        jdc.polyGon(points, cpts);
    }
}
