package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

/**
 * Both attributes may be null. algn is a raw string and is not checked against allowed values.
 */
public final class DrawingMLCTTextTabStop extends DrawingMLObject {
  // Name: pos, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate32 pos = null;
  // Name: algn, Type: string, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public String algn = null;
}
