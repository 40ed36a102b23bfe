/*
 * Reuses EMRArc's box and two points, but draws them with jdc.pie instead.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRPie extends EMRArc {

    public void play(JDC jdc) {
        jdc.pie(rclBox, ptlStart, ptlEnd);
    }
}
