package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Reuses the point loading from EMRSetViewportOrgEx so the record body is still consumed.
 */
public class EMRSetBrushOrgEx extends EMRSetViewportOrgEx {

    public void play(JDC jdc) {
        // the brush origin is read but not applied
        MFPointF ptlOrigin = this.ptlOrigin;
    }
}
