/*
 * Reads a fill-path record's bounding rectangle and on play asks the device context to fill its
 * current path; play does not pass rclBounds.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * The FillPath record fills the interior of the current path.
 *
 *
 */
public class EMRFillPath extends EMRRecords{

    MFRect rclBounds;
    
    public EMRFillPath(){
        
    }
    
    public void load(LittleEndianInputStream LEInputStream)
            throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        rclBounds = LEInputStream.readRectL();
        LEInputStream.skipRemains();
    }

    public void play(JDC jdc) {
       
        // The path filled is whatever the device context built from earlier path records, so the
        // result depends on the order in which records are played.
        jdc.fillPath();
    }
}
