/*
 * Inherits EMRPolyLine16's loading; play passes the points and their count to jdc.polyLineTo.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRPolyLineTo16 extends EMRPolyLine16 {

    public void play(JDC jdc) {
        jdc.polyLineTo(points, cpts);
    }
}
