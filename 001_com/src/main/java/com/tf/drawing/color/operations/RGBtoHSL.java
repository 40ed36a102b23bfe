/*
 * Converts a RatioColor in place from RGB to HSL, storing hue, saturation and lightness in its
 * red, green and blue fields; alpha is untouched.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

/**
 * RGB to HSL.
 *
 */
public class RGBtoHSL 
    implements IColorOperation{
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.RatioColor)
     */
    public final void apply(RatioColor c) {
        
        float r = c.red;
        float g = c.green;
        float b = c.blue;
        float[] d = new float[3];

        float max, min;
        max = (g > b) ? g : b;
        max = (r > max) ? r : max;
        min = (g < b) ? g : b;
        min = (r < min) ? r : min;

        d[2] = (float) ((max + min)/2.0);
        
        // Equal channels mean a gray, whose hue and saturation are set to 0; this also keeps the
        // divisions below from dividing by zero.
        if (max == min) {
            d[1] = 0;
            d[0] = 0;
        }
        else {
          if (d[2] < 0.5) { 
              d[1] = (max - min) / (max + min); }
          else { 
              d[1] = (max - min) / (2 - max - min); }
          if (max == r) { 
              d[0] = (g - b)/(max - min); }
          else if (max == g) { 
              d[0] = 2 + (b - r)/(max - min); }
          else { 
              d[0] = 4 + (r - g)/(max - min); }
          // Hue is first measured in sixths of the circle (red sector near 0, green 2, blue 4),
          // and a negative red-sector value is wrapped by adding 6 before scaling to 0..1.
          // Example: r=1, g=0, b=0.5 gives (0-0.5)/1 = -0.5, then 5.5, then about 0.917.
          if (d[0] < 0) d[0] = d[0] + 6;
          d[0] = d[0] / 6;
        }
        
        c.red= d[0]; c.green = d[1]; c.blue = d[2];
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
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj){
        return obj instanceof RGBtoHSL;
    }
}
