/*
 * Reuses EMRSelectClipPath's single-DWORD load and sends iMode to jdc.setROP2.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRSetROP2 extends EMRSelectClipPath {
    
    public void play(JDC jdc) {
        jdc.setROP2(iMode);
    }
}
