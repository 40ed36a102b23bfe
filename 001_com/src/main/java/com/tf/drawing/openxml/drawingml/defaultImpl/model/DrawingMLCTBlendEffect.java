package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Blend Effect
 * This effect specifies a blend effect. This effect takes two effects as input. The  
 * first is the content effects to blend. The second is an effects container element  
 * that specifies a list of effects to apply to the blend container contents. The blend  
 * mode specifies how to blend the two effect containers:  
 * If there are melted effects in the effect to blend, they correctly melt together  
 * with this effect. To do so correctly the bounds of the container are grown and  
 * outputted for each melted effect.  
 */
public final class DrawingMLCTBlendEffect               extends DrawingMLObject {
    /**
     * The container whose contents are blended. The blend field holds the blend mode as a string,
     * with "over" as its noted default.
     */
    public DrawingMLCTEffectContainer cont = null;
    public String blend = null;        // _default = "over"
}
