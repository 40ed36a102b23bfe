/*
 * Loads a box and two corner sizes and, when played, passes them to jdc.roundRect.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRRoundRect extends EMRRecords {
    MFRectF rclBox;
    int roundWidth;
    int roundHeight;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        super.load(stream);
        
        int remain = nSize - 8;
        stream.setLimit(remain);
        
        // The field order is fixed: the box comes first, then the width, then the height, with
        // each size stored as its own DWORD.
        rclBox = stream.readRect2DDoubleL();
        roundWidth = stream.readDWORD();
        roundHeight = stream.readDWORD();
    }

    public void play(JDC jdc) {
        jdc.roundRect(rclBox, roundWidth, roundHeight);
    }

}
