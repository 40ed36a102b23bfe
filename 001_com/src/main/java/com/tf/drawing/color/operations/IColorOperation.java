package com.tf.drawing.color.operations;

/**
 * Interface of Color convertor.
 *
 */
public interface IColorOperation  extends Cloneable{
    /**
     * @param c Original color. 
     */ 
    public void apply(RatioColor c);
    
    
    /**
     * Narrows Object.clone to a public method with a covariant return type, so callers can copy
     * operations without a cast.
     */
    public IColorOperation clone();
}
