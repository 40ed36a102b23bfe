package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Untyped bullet choice, null until set. There is no getter, so read the field directly.
 */
public final class DrawingMLEGTextBullet extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
