/*
 * Loads one Xform and, when played, passes it to jdc.setWorldTrasnform; toString prints its six
 * values.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.Xform;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRSetWorldTransform extends EMRRecords {
    
    Xform xform;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);

        int remain = nSize - 8;
        stream.setLimit(remain);
        // The Xform constructor reads its own fields from the stream after the limit is set and
        // before skipRemains.
        xform = new Xform(stream);
        
        stream.skipRemains();
    }
    
    public void play(JDC jdc) {
        jdc.setWorldTrasnform(xform);
    }
    
    public String toString(){
        // Unlike the EMRModifyWorldTransform version, this prints no mode, because this class
        // reads no mode.
        return "[" + getClass().getName() + "]\t" +
                "ED X : " + xform.eDx +
                "ED Y : " + xform.eDy + "\n" +
                "\t\tEM 11: " + xform.em11 +
                "ED 12: " + xform.em12 +
                "ED 21: " + xform.em21 +
                "ED 22: " + xform.em22;
                
    }
}
