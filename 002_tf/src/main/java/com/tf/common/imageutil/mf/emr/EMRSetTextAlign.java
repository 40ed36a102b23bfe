package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the single-DWORD load; iMode holds the text alignment flags.
 */
public class EMRSetTextAlign extends EMRSelectClipPath {

    /**
     * iMode is passed on as raw flag bits with no checking here.
     */
    public void play(JDC jdc) {
        jdc.setTextAlign(iMode);
    }
}
