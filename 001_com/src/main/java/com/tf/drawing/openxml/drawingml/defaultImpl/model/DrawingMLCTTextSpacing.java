package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * object is typed Object, so readers must test its runtime type before casting.
 */
public final class DrawingMLCTTextSpacing extends DrawingMLObject {

    // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
    public Object object = null;
}
