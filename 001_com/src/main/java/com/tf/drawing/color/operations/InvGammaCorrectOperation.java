/*
 * Applies inverse gamma correction to a RatioColor in place by delegating to
 * GammaCorrection.applyInvGamma and copying the result back with set.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;

public class InvGammaCorrectOperation 
    implements IColorOperation{
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.RatioColor)
     */
    public final void apply(RatioColor c) {
        c.set(GammaCorrection.applyInvGamma(c));
    }
    
    
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#clone()
     */
    public final IColorOperation clone() {
        
        // The class is Cloneable through IColorOperation, so super.clone() does not throw here;
        // the catch only logs, and on failure null would be returned.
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
        // Stateless, so equality is by type alone.
        return obj instanceof InvGammaCorrectOperation;
    }
    
}
