/*
 * Reads one DWORD, the arc direction, and passes it unchanged to jdc.setArcDirection when the
 * record is played.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSetArcDirection extends EMRRecords {
    
    int iArcDirection;

    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        // This is stored without validation, so any value reaches setArcDirection.
        iArcDirection = stream.readDWORD();
    }
    
    public void play(JDC jdc) {
        jdc.setArcDirection(iArcDirection);
    }
    
}
