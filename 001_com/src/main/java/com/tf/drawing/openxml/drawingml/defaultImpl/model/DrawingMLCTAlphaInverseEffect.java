package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Alpha Inverse Effect
 * This element specifies an alpha inverse effect. This effect takes the inverse of the alpha value of the in pixel and outputs that with the RGB data from the color.
 */
public final class DrawingMLCTAlphaInverseEffect                extends                 DrawingMLObject
{
    /**
     * The color whose RGB data is output with the inverted alpha; null when absent.
     */
    public DrawingMLEGColorChoice _EG_ColorChoice = null;
}
