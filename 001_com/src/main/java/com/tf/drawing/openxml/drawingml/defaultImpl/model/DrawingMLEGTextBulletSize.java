package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Holds one bullet size form as Object. Null means none was set.
 */
public final class DrawingMLEGTextBulletSize extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
