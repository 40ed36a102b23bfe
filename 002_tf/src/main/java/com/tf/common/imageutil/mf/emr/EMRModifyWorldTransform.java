/*
 * Loads a transform followed by a mode word and, when played, passes both to
 * jdc.modifyWorldTransform; toString prints the six transform values and a label for the mode.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.Xform;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRModifyWorldTransform extends EMRRecords {
    
    int iMode;
    Xform xform;

    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);
        
        int remain = nSize - 8;
        stream.setLimit(remain);
        // The transform is read before the mode, so iMode is the DWORD that comes right after the
        // Xform fields.
        xform = new Xform(stream);
        iMode = stream.readDWORD();
        
        stream.skipRemains();
    }
    
    public void play(JDC jdc) {
        jdc.modifyWorldTransform(xform, iMode);
    }
    
    public String toString(){
        String la = "";
        String[] lm = new String[] {"","MWT_IDENTITY","MWT_LEFTMULTIPLY","MWT_RIGHTMULTIPLY"};
        // Maps iMode through lm: 1 gives MWT_IDENTITY, 3 gives MWT_RIGHTMULTIPLY, 0 gives an empty
        // label, and 4 or more gives UNKNOWN.
        if (iMode < lm.length)
            la = lm[iMode];
        else
            la = "UNKNOWN";
        return "[" + getClass().getName() + "]\t" +
                "ED X : " + xform.eDx +
                "ED Y : " + xform.eDy + "\n" +
                "\t\tEM 11: " + xform.em11 +
                "ED 12: " + xform.em12 +
                "ED 21: " + xform.em21 +
                "ED 22: " + xform.em22 +
                "IMode: " + la;
                
    }
}
