package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the single-DWORD load; iMode holds the stretching mode.
 */
public class EMRSetStretchBltMode extends EMRSelectClipPath {

    /**
     * iMode is passed raw; GDIState starts with a stretching mode of 1.
     */
    public void play(JDC jdc) {
        jdc.setStretchBltMode(iMode);
    }
}
