package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * Alpha Replace Effect
 * This element specifies an alpha replace effect. This effect sets the alpha of the  
 * output to the specified alpha. The RGB data of the source is also used for the output.  
 */
public final class DrawingMLCTAlphaReplaceEffect        extends DrawingMLObject {
    /**
     * The alpha value given to every output pixel; null when absent.
     */
    public DrawingMLSTPositiveFixedPercentage a = null;
}
