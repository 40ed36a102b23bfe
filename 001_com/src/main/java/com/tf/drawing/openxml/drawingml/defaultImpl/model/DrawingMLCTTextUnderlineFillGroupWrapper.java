package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Wraps one fill choice. _EG_FillProperties is required but starts null.
 */
public final class DrawingMLCTTextUnderlineFillGroupWrapper extends DrawingMLObject {
  // Name: _EG_FillProperties, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public DrawingMLEGFillProperties _EG_FillProperties = null;
}
