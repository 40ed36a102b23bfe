package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGLineFillProperties extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     - DrawingMLCTNoFillProperties
     - DrawingMLCTSolidColorFillProperties
     - DrawingMLCTGradientFillProperties
     - DrawingMLCTPatternFillProperties
   
  
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Unlike the general fill choice, this list has no blip or group fill. Null until set.
   */
  public Object getObject() {
    return object;
  }
  
}
