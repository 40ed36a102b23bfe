/*
 * Reads a single point in the long form and, when played, passes it to jdc.lineTo.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRLineTo extends EMRRecords{

    MFPointF ptl;
    
    public void load(LittleEndianInputStream stream) throws IOException{
        // super.load must run first because it sets nSize, and the limit below is derived from
        // nSize.
        super.load(stream);
        int remain = nSize - 8;
        stream.setLimit(remain);

        ptl = stream.readPoint2DDoubleL();
    }

    public void play(JDC jdc) {
        jdc.lineTo(ptl);
    }
}
