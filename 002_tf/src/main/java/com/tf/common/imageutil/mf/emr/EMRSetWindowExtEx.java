/*
 * Uses the same extent load as EMRSetViewportExtEx but applies it to the window through
 * jdc.setWindowExt.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRSetWindowExtEx extends EMRSetViewportExtEx {

    public void play(JDC jdc) {
        jdc.setWindowExt((int)szlExtent.getWidth(), (int)szlExtent.getHeight());
    }    
    
    /**
     * Returns the loaded Dim object itself, or null if load has not run.
     */
    public final Dim getExtents() {
        return szlExtent;
    }
}
