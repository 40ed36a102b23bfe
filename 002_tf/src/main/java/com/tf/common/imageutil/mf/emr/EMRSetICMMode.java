package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * The mode is loaded through EMRSelectClipPath so the stream stays aligned.
 */
public class EMRSetICMMode extends EMRSelectClipPath {
    public void play(JDC jdc) {
        // the ICM mode is read but not applied
        int iMode = this.iMode;
    }
}
