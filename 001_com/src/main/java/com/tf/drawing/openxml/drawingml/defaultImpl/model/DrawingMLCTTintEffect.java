package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * hue and amt are both optional. Null means absent, and no default is applied here.
 */
public final class DrawingMLCTTintEffect extends DrawingMLObject {
  // Name: hue, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTPositiveFixedAngle hue = null;
  // Name: amt, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTFixedPercentage amt = null;
}
