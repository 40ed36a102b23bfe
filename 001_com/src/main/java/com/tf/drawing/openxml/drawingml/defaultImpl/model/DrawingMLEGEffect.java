package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * object is untyped and null until set, so readers check its runtime type before casting.
 */
public final class DrawingMLEGEffect extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
