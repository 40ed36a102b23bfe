/*
 * Reuses EMRPolyPolyline16's load and plays the same data through jdc.polyPolyGon.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRPolyPolygon16 extends EMRPolyPolyline16 {

    public void play(JDC jdc) {
        jdc.polyPolyGon(points, aPolyCounts, nPolys);
    }
}
