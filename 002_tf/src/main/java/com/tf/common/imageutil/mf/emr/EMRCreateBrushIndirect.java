/*
 * Reads a brush-creation record, an object index followed by a LogBrush32 built from the stream,
 * and on play gives both to the device context.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.LogBrush32;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRCreateBrushIndirect extends EMRRecords {
    private int ihBrush;
    private LogBrush32 lb;
    
    public EMRCreateBrushIndirect(){
        
    }
    
    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        // Object index passed to jdc.createBrushIndirect; EMRFillRgn selects a brush by such an
        // index through selectObject.
        ihBrush = LEInputStream.readDWORD();
        lb = new LogBrush32(LEInputStream);
        LEInputStream.skipRemains();
    }

    public void play(JDC jdc) {
        jdc.createBrushIndirect(ihBrush, lb);        
    }
}
