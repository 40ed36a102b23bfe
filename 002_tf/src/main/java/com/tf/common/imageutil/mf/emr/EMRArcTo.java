package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * Draw an elliptical arc and update current position.
 */
public class EMRArcTo extends EMRArc {

    public EMRArcTo(){
        
    }
    /**
     * Reads exactly like EMRArc. Only the drawing call differs.
     */
    public void play(JDC jdc){
        jdc.arcTo(rclBox, ptlStart, ptlEnd);
    }
    
    
}
