/*
 * Reads two numerator/denominator pairs, x then y, and passes them to jdc.scaleViewportExtents.
 * EMRScaleWindowExtEX reuses this load for the window instead.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRScaleViewportExtEX extends EMRRecords {

    int xNum;
    int xDenom;
    int yNum;
    int yDenom;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        // The read order is xNum, xDenom, yNum, yDenom. Each value is stored as read, including a
        // zero denominator, and passed on unchanged.
        xNum = stream.readDWORD();
        xDenom = stream.readDWORD();
        yNum = stream.readDWORD();
        yDenom = stream.readDWORD();
        
        stream.skipRemains();
    }

    public void play(JDC jdc) {
        jdc.scaleViewportExtents(xNum, xDenom, yNum, yDenom);
    }

}
