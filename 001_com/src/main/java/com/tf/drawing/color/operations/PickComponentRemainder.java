/*
 * Wraps one component of a RatioColor into the unit range by dropping its integer part once it
 * exceeds 1.0, and the target chosen at construction decides which field. HSL targets map onto the
 * same fields as the RGB ones, because HSL values are carried in red, green and blue, as RGBtoHSL
 * stores them.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

/**
 * Pick a component remainder.
 * Changes the 1.0 based component value to 0.0 - 1.0 based value.
 */
public class PickComponentRemainder 
    implements IColorOperation{

    public enum Target{
        RED, GREEN, BLUE, ALPHA,        // RGB space
        HUE, SATURATION, LUMINANCE      // HSL space
    }
    
    private Target target = null;
    
    /**
     * @param target the component to be changed.
     */
    public PickComponentRemainder(Target target){
        this.target = target;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.RatioColor)
     */
    public final void apply(RatioColor c) {
        
        // A null target matches no branch, so the color is left unchanged.
        if (target == Target.RED || target == Target.HUE){ 
            // Example: 2.3 becomes 2.3 - 2 = 0.3 and 2.0 becomes 0, while values up to and
            // including 1.0, negatives too, are kept.
            c.red = c.red > 1.0 ? c.red - (int) (c.red / 1.0) : c.red;
        }
        else if (target == Target.GREEN || target == Target.SATURATION){ 
            c.green = (c.green>1.0)? (c.green-(int)(c.green/1.0)) : c.green;
        }
        else if (target == Target.BLUE || target == Target.LUMINANCE){ 
            c.blue = (c.blue>1.0)? (c.blue-(int)(c.blue/1.0)) : c.blue;
        }
        else if (target == Target.ALPHA){ 
            c.alpha = (c.alpha>1.0)? (c.alpha-(int)(c.alpha/1.0)) : c.alpha;
        } 
        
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
        // Two instances are equal only when their targets match.
        return obj instanceof PickComponentRemainder 
            && target == ((PickComponentRemainder) obj).target;
    }
}
