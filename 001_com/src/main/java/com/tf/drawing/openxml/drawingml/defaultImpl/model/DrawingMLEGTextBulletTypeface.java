package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Holds one typeface choice untyped and null until set. Check the class before casting.
 */
public final class DrawingMLEGTextBulletTypeface extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
