package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Specifies an effect to be applied to the image which defines the content.  
 */
public final class DrawingMLCTBlipSequenceChoice extends DrawingMLObject {
    /**
     * Holds one blip effect element whose concrete type varies.
     */
    public Object object = null;
}
