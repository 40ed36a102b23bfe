/*
 * Reads one color reference and passes it to jdc.setBKColor when played.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSetBkColor extends EMRRecords {
    
    MFColor crColor;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        // The color is the only field read after nSize, and nothing is skipped after it.
        crColor = stream.readColorRef();
    }
    
    public void play(JDC jdc) {
        jdc.setBKColor(crColor);
    }
    
}
