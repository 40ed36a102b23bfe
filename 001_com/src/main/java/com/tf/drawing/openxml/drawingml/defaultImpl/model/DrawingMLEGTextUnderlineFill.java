package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Untyped underline fill choice. Null until set, so check it before casting.
 */
public final class DrawingMLEGTextUnderlineFill extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
