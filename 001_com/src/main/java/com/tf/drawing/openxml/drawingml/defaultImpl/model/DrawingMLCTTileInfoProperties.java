package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * <a:tile> action:
 * This element specifies the tiling to use for fill on the given shape.This element defines rectangular bounding box for a
 * single tile within the fill a rectangular tiling region for a shape or path.
 */
public class DrawingMLCTTileInfoProperties extends DrawingMLObject {
  //
  //
  // Attributes
  //
  //
  public DrawingMLSTCoordinate tx = null;

  /**
   * Like tx, each of ty, sx and sy is null when its attribute is absent, and no default value is
   * filled in.
   */
  public DrawingMLSTCoordinate ty = null;

  public DrawingMLSTPercentage sx = null;

  public DrawingMLSTPercentage sy = null;

  /**
   * flip and algn stay raw strings. The getters return them unchecked, so callers compare the text
   * themselves.
   */
  public String flip = null;

  public String algn = null;

  //
  //
  // Accessors
  //
  //
  /**
   * Applies only to a tile fill.
   * 
   * @return
   * @see com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate
   */
  public DrawingMLSTCoordinate getTx() {
    // The fields are also public, so these getters are not the only path by which values are read
    // or changed.
    return tx;
  }

  /**
   * Applies only to a tile fill.
   * 
   * @return
   * @see com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate
   */
  public DrawingMLSTCoordinate getTy() {
    return ty;
  }

  /**
   * Applies only to a tile fill.
   * 
   * @return
   * @see com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage
   */
  public DrawingMLSTPercentage getSx() {
    return sx;
  }

  /**
   * Applies only to a tile fill.
   * 
   * @return
   * @see com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage
   */
  public DrawingMLSTPercentage getSy() {
    return sy;
  }

  /**
   * Applies only to a tile fill.
   * 
   * @return
   * @see com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTileFlipMode
   */
  public String getFlip() {
    return flip;
  }

  /**
   * Applies only to a tile fill.
   * 
   * @return
   * 
   * @see com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTRectAlignment
   */
  public String getAlgn() {
    return algn;
  }
}
