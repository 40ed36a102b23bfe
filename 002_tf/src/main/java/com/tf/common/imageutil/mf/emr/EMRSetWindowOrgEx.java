/*
 * Reuses the viewport-origin load; play truncates the point to ints for jdc.setWindowOrg.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRSetWindowOrgEx extends EMRSetViewportOrgEx {
    public void play(JDC jdc) {
        jdc.setWindowOrg((int)ptlOrigin.x, (int)ptlOrigin.y);
    }
}
