package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGFillModeProperties extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Returns the untyped choice, or null if it was never set.
   */
  public Object getObject() {
    return object;
  }  
}
