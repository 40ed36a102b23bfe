package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the single-DWORD load; iMode holds the mapping mode.
 */
public class EMRSetMapMode extends EMRSelectClipPath {

    /**
     * iMode is passed raw; the MM_ constants of GDIState run from 1 to 8.
     */
    public void play(JDC jdc) {
        jdc.setMapMode(iMode);
    }
}
