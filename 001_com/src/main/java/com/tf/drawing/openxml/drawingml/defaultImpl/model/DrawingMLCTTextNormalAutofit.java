package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

/**
 * Both attributes are optional. Null means absent, and this class supplies no default scale or
 * reduction.
 */
public final class DrawingMLCTTextNormalAutofit extends DrawingMLObject {
  // Name: fontScale, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTTextFontScalePercent fontScale = null;
  // Name: lnSpcReduction, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTTextSpacingPercent lnSpcReduction = null;
}
