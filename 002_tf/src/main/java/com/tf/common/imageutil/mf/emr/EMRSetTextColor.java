package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the single-DWORD load; iMode holds the text colour as a COLORREF.
 */
public class EMRSetTextColor extends EMRSelectClipPath {

    /**
     * Passed as the raw COLORREF int, not as an MFColor.
     */
    public void play(JDC jdc) {
        jdc.setTextColor(iMode);
    }
}
