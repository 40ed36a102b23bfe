package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGFillProperties extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
    
    Extended Object: 
      - DrawingMLCTNoFillProperties
      - DrawingMLCTSolidColorFillProperties
      - DrawingMLCTGradientFillProperties
      - DrawingMLCTBlipFillProperties
      - DrawingMLCTPatternFillProperties
      - DrawingMLCTGroupFillProperties
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Returns one of the fill classes listed above as Object, or null. Callers cast after a type
   * check.
   */
  public Object getObject() {
    return object;
  }
  
}
