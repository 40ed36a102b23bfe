package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMRArc; draws the arc closed by its chord and filled.
 */
public class EMRChord extends EMRArc {

    /**
     * Uses the box and two points loaded by EMRArc; only the drawing call differs.
     */
    public void play(JDC jdc) {
        jdc.chord(rclBox, ptlStart, ptlEnd);
    }
}
