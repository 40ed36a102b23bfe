/*
 * Takes the same four values as EMRScaleViewportExtEX and sends them to jdc.scaleWindowExtents
 * instead.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRScaleWindowExtEX extends EMRScaleViewportExtEX {
    public void play(JDC jdc) {
        jdc.scaleWindowExtents(xNum, xDenom, yNum, yDenom);
    }
}
