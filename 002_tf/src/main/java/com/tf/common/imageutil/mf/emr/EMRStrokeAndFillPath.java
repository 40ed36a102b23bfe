package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMRFillPath; fills the path and strokes its outline.
 */
public class EMRStrokeAndFillPath extends EMRFillPath {

    /**
     * Nothing is read here; loading is inherited from EMRFillPath.
     */
    public void play(JDC jdc) {
        jdc.strokeAndFillPath();
    }
}
