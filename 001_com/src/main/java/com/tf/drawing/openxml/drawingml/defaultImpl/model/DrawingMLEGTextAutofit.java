package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * object holds the chosen autofit variant. Inspect its runtime type before casting.
 */
public final class DrawingMLEGTextAutofit extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
}
