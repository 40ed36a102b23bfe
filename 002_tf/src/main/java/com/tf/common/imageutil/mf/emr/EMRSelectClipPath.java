/*
 * Reads one mode DWORD and passes it to jdc.selectClipPath. EMRSetROP2 and EMRSetICMMode reuse
 * this load and its iMode field.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSelectClipPath extends EMRRecords {
    
    /**
     * This field has package access, so subclasses in this package read it directly.
     */
    int iMode;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        
        iMode = stream.readDWORD();
    }
    
    public void play(JDC jdc) {
        jdc.selectClipPath(iMode);
    }
}
