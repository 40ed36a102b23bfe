package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Closes the open figure of the path; the record has no body.
 */
public class EMRCloseFigure extends EMRRecords {

    /**
     * Adds no fields and reads nothing; the whole effect goes through the JDC.
     */
    public void play(JDC jdc) {
        jdc.closeFigure();
    }
}
