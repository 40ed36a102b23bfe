package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Closes the path bracket; the record has no body.
 */
public class EMREndPath extends EMRRecords {

    /**
     * Adds no fields and reads nothing; the whole effect goes through the JDC.
     */
    public void play(JDC jdc) {
        jdc.endPath();
    }
}
