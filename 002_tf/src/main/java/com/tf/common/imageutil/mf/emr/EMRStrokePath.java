package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMRFillPath; strokes the path with the current pen.
 */
public class EMRStrokePath extends EMRFillPath {

    /**
     * Nothing is read here; loading is inherited from EMRFillPath.
     */
    public void play(JDC jdc) {
        jdc.strokePath();
    }
}
