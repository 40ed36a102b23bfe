package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMREllipse; draws the box as a rectangle filled with the current brush.
 */
public class EMRRectangle extends EMREllipse {

    /**
     * Uses the rclBox loaded by EMREllipse; only the drawn shape differs.
     */
    public void play(JDC jdc) {
        jdc.rectangle(rclBox);
    }
}
