package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGShadeProperties extends DrawingMLObject {
  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Returns the untyped shade choice, or null when none was set.
   */
  public Object getObject() {
    return object;
  }  
  
}
