/*
 * Reads one object index and, when played, passes it to jdc.selectObject.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSelectObject extends EMRRecords {

    /**
     * No check is made here; the raw DWORD goes straight to selectObject.
     */
    int ihObject;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        ihObject = stream.readDWORD();
    }
    
    public void play(JDC jdc) {
        jdc.selectObject(ihObject);
    }
    
}
