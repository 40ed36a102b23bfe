package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Only the size is read, and play does nothing.
 */
public class EMRSetMetaRgn extends EMRRecords {
    public void play(JDC jdc) {
        // no-op: this record is not rendered
    }
}
