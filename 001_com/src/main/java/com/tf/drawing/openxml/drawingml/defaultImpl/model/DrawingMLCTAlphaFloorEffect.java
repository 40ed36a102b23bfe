package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Alpha Floor Effect
 * This element specifies an alpha floor effect.    
 * This effect sets the alpha of the output to the alpha of the source at the  
 * pixel if that alpha is less than 255. If the alpha of the source at the pixel  
 * is 255, then the alpha of the output is also set to 255. The RGB data of the  
 * source is also used for the output.  
 */
public final class DrawingMLCTAlphaFloorEffect                  extends                 DrawingMLObject
{
}
