package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGLineDashProperties extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     - DrawingMLCTPresetLineDashProperties (tag prstDash)
     - DrawingMLCTDashStopList (tag custDash)
  
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Holds a preset or a custom dash, distinguished only by runtime type. Null until set.
   */
  public Object getObject() {
    return object;
  }
  
}
