/*
 * Reads a clip-region record, the region data size, a mode value and the RgnData that follows, and
 * on play gives that region to the device context. Only rgnData reaches the device context;
 * cbRgnData and iMode stay on the object.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.RgnData;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRExtSelectClipRegion extends EMRRecords {
    int cbRgnData;
    int iMode;
    
    RgnData rgnData;

    public EMRExtSelectClipRegion (){
    }

    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        cbRgnData =  LEInputStream.readDWORD();
        iMode =  LEInputStream.readDWORD();
        rgnData = new RgnData(LEInputStream);
        LEInputStream.skipRemains();
    }

    public void play(JDC jdc) {
       jdc.extSelectClipRegion(rgnData);
    }
}
