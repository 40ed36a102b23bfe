package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Single untyped choice, null until set. Cast only after a type check.
 */
public final class DrawingMLEGText3D extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
