/*
 * Reads one clip rectangle from the record body and, when played, passes it to
 * jdc.intersectClipRect; toString prints that rectangle.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRIntersectClipRect extends EMRRecords {
    
    /**
     * This is null until load runs, so load must be called before play or toString.
     */
    MFRectF rectlClip;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);
        
        int remain = nSize - 8;
        stream.setLimit(remain);
        
        rectlClip = stream.readRect2DDoubleL();
        
        stream.skipRemains();
    }

    public void play(JDC jdc) {
        jdc.intersectClipRect(rectlClip);
    }
    
    public String toString(){
        return "[" + getClass().getName() + "]\trectlClip = " + rectlClip;
    }

}
