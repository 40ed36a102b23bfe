package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMRLineTo; moves the current position to the point.
 */
public class EMRMoveToEx extends EMRLineTo {

    /**
     * Uses the ptl loaded by EMRLineTo; only the call differs.
     */
    public void play(JDC jdc) {
        jdc.moveTo(ptl);
    }
}
