/*
 * Reads one DWORD, iRelative, and passes it unchanged to jdc.restoreDC when played.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRRestoreDC extends EMRRecords{

    /**
     * This is stored as read, with no range check, so any DWORD value reaches restoreDC.
     */
    int iRelative;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        iRelative = stream.readDWORD();
        
    }

    public void play(JDC jdc) {
        jdc.restoreDC(iRelative);
    }
    
}
