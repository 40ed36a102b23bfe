package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Untyped and null until set. Readers test the runtime type before using it.
 */
public final class DrawingMLEGTextBulletColor extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
