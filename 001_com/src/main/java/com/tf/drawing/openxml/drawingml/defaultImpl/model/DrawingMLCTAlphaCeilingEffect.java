package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Alpha Ceiling Effect
 * This element specifies an alpha ceiling effect. This effect sets the alpha of the output  
 * to the alpha of the source at the pixel, if that alpha is greater than zero. If the alpha  
 * of the source at the pixel is zero, then the alpha of the output is also set to zero.  
 * The RGB data of the source is also used for the output.  
 */
public final class DrawingMLCTAlphaCeilingEffect                extends                 DrawingMLObject
{
}
