/*
 * Reads a fill-region record, its bounds, region data size, brush index and the RgnData that
 * follows, and on play selects that brush and then fills the region.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.RgnData;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This record fills a region by using the specified brush.
 *
 *
 */
public class EMRFillRgn extends EMRRecords {
    MFRect rclBounds;
    int cbRgnData;
    int ihBrush;
    
    RgnData rgnData;
    
    public EMRFillRgn(){
        
    }
    
    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        rclBounds = LEInputStream.readRectL();
        cbRgnData =  LEInputStream.readDWORD();
        ihBrush =  LEInputStream.readDWORD();
         
        rgnData = new RgnData(LEInputStream);
        
        LEInputStream.skipRemains();
        
    }
    
    public void play(JDC jdc) {
        // Selecting first makes the fill use the brush this record names rather than whichever
        // object was selected before.
        jdc.selectObject(ihBrush);
        jdc.fillRgn(rgnData);
    }
}
