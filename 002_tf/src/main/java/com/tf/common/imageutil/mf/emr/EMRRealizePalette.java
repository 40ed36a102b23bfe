package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Uses only the base load, which reads just nSize.
 */
public class EMRRealizePalette extends EMRRecords {

    public void play(JDC jdc) {
        // no-op: this record is not rendered
    }
}
