/*
 * Reads an ellipse record's bounding box as floating-point coordinates and hands it to jdc.ellipse
 * on play.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Make ellipse with outline and fill interior with current brush.
 */
public class EMREllipse extends EMRRecords {

    MFRectF rclBox;
    
    
    public EMREllipse(){
        
    }
    
    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        // Uses the same box reader as EMRArc, so both records pass an MFRectF to the device
        // context.
        rclBox = LEInputStream.readRect2DDoubleL();

    }
    public void play(JDC jdc){
        jdc.ellipse(rclBox);
    }
}
