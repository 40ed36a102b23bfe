package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * pos is required but starts null. gdRefX and gdRefY are raw strings. The min and max bounds are
 * optional, and nothing here keeps a min at or below its max.
 */
public final class DrawingMLCTXYAdjustHandle extends DrawingMLObject {
  // Name: pos, Type: usual, Minoccurs: 1, Maxoccurs: 1, Nillable:false
  public DrawingMLCTAdjPoint2D pos = null;
  // Name: gdRefX, Type: string, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public String gdRefX = null;
  // Name: minX, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTAdjCoordinate minX = null;
  // Name: maxX, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTAdjCoordinate maxX = null;
  // Name: gdRefY, Type: string, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public String gdRefY = null;
  // Name: minY, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTAdjCoordinate minY = null;
  // Name: maxY, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTAdjCoordinate maxY = null;
}
