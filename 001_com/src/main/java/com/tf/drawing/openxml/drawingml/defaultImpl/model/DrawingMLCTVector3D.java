package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * dx, dy and dz are required by the schema yet start null. Nothing here enforces that they are
 * set.
 */
public final class DrawingMLCTVector3D extends DrawingMLObject {
  // Name: dx, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate dx = null;
  // Name: dy, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate dy = null;
  // Name: dz, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate dz = null;
}
