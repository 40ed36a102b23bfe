package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the single-DWORD load; iMode holds the polygon fill mode.
 */
public class EMRSetPolyFillMode extends EMRSelectClipPath {

    /**
     * iMode is passed raw; GDIState starts with a fill mode of 1.
     */
    public void play(JDC jdc) {
        jdc.setPolyFillMode(iMode);
    }
}
