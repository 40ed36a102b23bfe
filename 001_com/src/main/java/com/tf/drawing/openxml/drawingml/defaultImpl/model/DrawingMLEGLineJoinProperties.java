package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGLineJoinProperties extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     - DrawingMLCTLineJoinRound (tag round)
     - DrawingMLCTLineJoinBevel (tag bevel)
     - DrawingMLCTLineJoinMiterProperties (tag miter)
  
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Round, bevel or miter: the actual class decides which join applies. Null until set.
   */
  public Object getObject() {
    return object;
  }
  
}
