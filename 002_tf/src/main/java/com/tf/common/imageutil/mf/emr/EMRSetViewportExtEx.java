/*
 * Reads a width and height and passes them as ints to jdc.setViewportExt; EMRSetWindowExtEx reuses
 * this load.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSetViewportExtEx extends EMRRecords {

    Dim szlExtent;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        szlExtent = stream.readSizeL();
    }
    
    public void play(JDC jdc) {
        // If the extent holds fractions, the (int) casts truncate them toward zero, so 99.9
        // becomes 99.
        jdc.setViewportExt((int)szlExtent.getWidth(), (int)szlExtent.getHeight());
    }    
    
}
