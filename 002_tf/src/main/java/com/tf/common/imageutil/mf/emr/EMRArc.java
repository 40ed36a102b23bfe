/*
 * Reads an arc record's bounding box and its start and end points as floating-point geometry and
 * replays them with jdc.arc. EMRArcTo extends this class and reuses the same three fields with a
 * different device-context call.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Draw an elliptical arc and update current position.
 *
 *
 */
public class EMRArc extends EMRRecords {

    
    MFRectF rclBox;
    MFPointF ptlStart;
    MFPointF ptlEnd;

    public EMRArc(){
        
    }
    
    public void load(LittleEndianInputStream LEInputStream)
            throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);

        // The box comes first, then the start point, then the end point; changing this order would
        // shift every later value.
        rclBox = LEInputStream.readRect2DDoubleL();
        ptlStart =  LEInputStream.readPoint2DDoubleL();
        ptlEnd = LEInputStream.readPoint2DDoubleL();
        LEInputStream.skipRemains();

    }

    public void play(JDC jdc) {
        jdc.arc(rclBox, ptlStart, ptlEnd);
    }
}
