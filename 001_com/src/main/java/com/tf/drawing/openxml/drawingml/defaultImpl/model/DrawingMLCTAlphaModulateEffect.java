package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Left: Original input
 * Middle: Alpha input
 * Right: Alpha output
 *  
 * This element specifies an Alpha Modulate Effect. The effect takes two effects as  
 * input. The first is the content effects container to modulate the alpha of. The  
 * second is the alpha effects container to modulate the content by. The first effect  
 * container can contain more than one effect as if grouped and is not restricted.  
 * The second container can only accept one effect. When the alphaContainer  
 * specifies a non-alpha and non-grayscale effect behavior is undefined.  This  
 * effect correctly modulates the alpha of the source data by multiplying it by the  
 * alpha of the output of the alphaContainer effect for each pixel.  
 */
public final class DrawingMLCTAlphaModulateEffect extends DrawingMLObject {
    /**
     * The effect container whose output is used by this alpha modulate effect; null until it is
     * set.
     */
    public DrawingMLCTEffectContainer cont = null;
}
