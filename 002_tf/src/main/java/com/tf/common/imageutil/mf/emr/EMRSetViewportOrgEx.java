/*
 * Reads an origin point in the long form and, when played, passes its integer coordinates to
 * jdc.setViewportOrg. EMRSetWindowOrgEx and EMRSetBrushOrgEx reuse this load.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSetViewportOrgEx extends EMRRecords {
    MFPointF ptlOrigin;

    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        ptlOrigin = stream.readPoint2DDoubleL();
    }

    public void play(JDC jdc) {
        // The casts truncate toward zero, so an origin of (-2.5, 3.7) becomes (-2, 3).
        jdc.setViewportOrg((int)ptlOrigin.x, (int)ptlOrigin.y);
    }
}
