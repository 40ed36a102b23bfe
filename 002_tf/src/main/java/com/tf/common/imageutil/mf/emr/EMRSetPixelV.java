/*
 * Reads a long-form point and a color, then passes both to jdc.setPixelV when played.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSetPixelV extends EMRRecords {
    
    MFPointF ptlPixel;
    MFColor crColor;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        // The point must be read before the color, matching their order in the record; skipRemains
        // runs only after both.
        ptlPixel = stream.readPoint2DDoubleL();
        crColor = stream.readColorRef();
        stream.skipRemains();
    }
    
    public void play(JDC jdc) {
        jdc.setPixelV(ptlPixel, crColor);
    }
    
}
