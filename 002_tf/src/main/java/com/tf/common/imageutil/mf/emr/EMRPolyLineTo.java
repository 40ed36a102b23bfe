package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the EMRPolyLine loading and draws lines on from the current position.
 */
public class EMRPolyLineTo extends EMRPolyLine {

    /**
     * Same points as EMRPolyLine; the first line starts at the current position.
     */
    public void play(JDC jdc) {
        jdc.polyLineTo(points, cptl);
    }
}
