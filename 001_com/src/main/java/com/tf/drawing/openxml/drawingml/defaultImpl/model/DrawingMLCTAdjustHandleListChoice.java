package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Specifies the adjust handles that will be drawn for this shape.<br>CT_AdjustHandleListChoice:
 * 
 */
public final class DrawingMLCTAdjustHandleListChoice extends DrawingMLObject {
    /**
     * Holds one adjust handle element whose concrete type varies.
     */
    public Object object = null;
}
