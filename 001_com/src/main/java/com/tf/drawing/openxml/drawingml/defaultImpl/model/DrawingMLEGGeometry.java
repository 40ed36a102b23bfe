package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGGeometry extends DrawingMLObject {
  /**
    Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
     Extended Object:
     - DrawingMLCTCustomGeometry (tag name custGeom)
     - DrawingMLCTPresetGeometry2D (tag name prstGeom )
  */

  // Name: object, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public Object object = null;
  
  /**
   * Holds either custom or preset geometry, told apart only by runtime type. Null until set.
   */
  public Object getObject() {
    return object;
  }
  
}
