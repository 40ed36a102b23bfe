package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the single-DWORD load; iMode holds the background mode.
 */
public class EMRSetBKMode extends EMRSelectClipPath {

    /**
     * iMode is passed raw; GDIState defines TRANSPARENT as 1 and OPAQUE as 2.
     */
    public void play(JDC jdc) {
        jdc.setBKMode(iMode);
    }
}
