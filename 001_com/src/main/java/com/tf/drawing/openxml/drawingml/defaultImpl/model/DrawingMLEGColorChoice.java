package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGColorChoice extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     - DrawingMLCTSchemeColor
     - DrawingMLCTScRgbColor
     - DrawingMLCTSRgbColor
     - DrawingMLCTPresetColor
     - DrawingMLCTSystemColor
     - DrawingMLCTHslColor
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Returns the stored choice untyped, or null if unset. Callers cast only after checking which
   * listed color class it is.
   */
  public Object getObject() {
    return object;
  }
  
}
