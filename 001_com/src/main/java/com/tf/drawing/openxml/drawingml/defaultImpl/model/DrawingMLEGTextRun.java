package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * One run per instance, stored as Object. Its runtime type tells which kind of run it is.
 */
public final class DrawingMLEGTextRun extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
