package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * Alpha Modulate Fixed Effect
 * This element specifies an alpha modulation effect with a constant. This effect  
 * outputs the RGB data from the source unchanged and reduces the alpha by a multiplier.  
 * The amt attribute defines the percentage that the input alpha is multiplied by at  
 * each output pixel.  
 */
public final class DrawingMLCTAlphaModulateFixedEffect  extends                 DrawingMLObject
{
    /**
     * The multiplier applied to input alpha at each pixel; null when the attribute is absent.
     */
    public DrawingMLSTPositivePercentage                                amt                     =               null;
}
