/*
 * Converts a RatioColor in place from HSL to RGB. It treats the red, green and blue fields as hue,
 * saturation and lightness, and overwrites them with the RGB triple from HSLColor.HSLtoRGB; alpha
 * is left as is.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.common.awt.HSLColor;

/**
 * HSL to RGB.
 *
 */
public class HSLtoRGB 
    implements IColorOperation{
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.RatioColor)
     */
    public final void apply(RatioColor c) {
        
        float[] d = HSLColor.HSLtoRGB( c.red, c.green, c.blue);

        c.red   = d[0];
        c.green = d[1];
        c.blue  = d[2];
    }
    
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#clone()
     */
    public final IColorOperation clone() {
        Object o = null;
        try {
            o =  super.clone();
        } catch (CloneNotSupportedException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return (IColorOperation) o;
    }
    
    /**
     * Instances carry no state, so any two HSLtoRGB objects are equal.
     */
    public boolean equals(Object obj){
        return obj instanceof HSLtoRGB;
    }
}
