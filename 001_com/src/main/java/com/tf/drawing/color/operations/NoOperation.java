/*
 * Identity color operation: apply leaves the RatioColor untouched, clone copies the stateless
 * instance, and equality holds for any NoOperation.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

/**
 * No operation.
 *
 */

public class NoOperation 
    implements IColorOperation{
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.RatioColor)
     */
    public final void apply(RatioColor c) {
        // The color doesn't change. 
    }
    
    
    /* (non-Javadoc)
     * @see com.tf.drawing.color.operations.IColorOperation#clone()
     */
    public final IColorOperation clone() {
        // The catch does not run because the class is Cloneable via IColorOperation; it only logs.
        Object o = null;
        try {
            o =  super.clone();
        } catch (CloneNotSupportedException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return (IColorOperation) o;
    }
    
    public boolean equals(Object obj){
        return obj instanceof NoOperation;
    }
}
