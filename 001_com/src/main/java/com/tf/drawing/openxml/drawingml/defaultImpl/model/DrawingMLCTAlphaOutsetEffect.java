package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * Alpha Outset Effect
 * This element specifies an alpha outset effect. This effect works by blurring the  
 * alpha of the shape and then compositing the source on top of that blurred  
 * edge. The effect will be centered and can make the shape larger or smaller.  
 * The RGB value inputted is the same RGB value as outputted and only the alpha  
 * is modified by this effect.   
 */
public final class DrawingMLCTAlphaOutsetEffect                 extends                 DrawingMLObject
{
    /**
     * Blur radius of the alpha; it may be null, and the trailing note gives its default as 0.
     */
    public DrawingMLSTCoordinate                                        rad                     =               null;        // _default = 0
}
