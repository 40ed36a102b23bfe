package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Pushes the drawing state; the record has no body.
 */
public class EMRSaveDC extends EMRRecords {

    /**
     * Adds no fields; GDIState.copy makes the state that is pushed.
     */
    public void play(JDC jdc) {
        jdc.saveDC();
    }
}
