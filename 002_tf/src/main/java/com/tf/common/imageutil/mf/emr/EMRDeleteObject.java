package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Same loading as EMRSelectObject; deletes the object with the index.
 */
public class EMRDeleteObject extends EMRSelectObject {

    /**
     * Uses the ihObject loaded by EMRSelectObject; only the call differs from selecting.
     */
    public void play(JDC jdc) {
        jdc.deleteObject(ihObject);
    }
}
