package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * All six attributes are optional and null when absent. No defaults are applied here, so an unset
 * sx or sy must be handled by the reader rather than assumed to mean no scaling.
 */
public final class DrawingMLCTTransformEffect extends DrawingMLObject {
  // Name: sx, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTPercentage sx = null;
  // Name: sy, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTPercentage sy = null;
  // Name: kx, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTFixedAngle kx = null;
  // Name: ky, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTFixedAngle ky = null;
  // Name: tx, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate tx = null;
  // Name: ty, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate ty = null;
}
