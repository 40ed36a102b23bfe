package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Opens a path bracket; the record has no body.
 */
public class EMRBeginPath extends EMRRecords {

    /**
     * Adds no fields and reads nothing; the whole effect goes through the JDC.
     */
    public void play(JDC jdc) {
        jdc.beginPath();
    }
}
