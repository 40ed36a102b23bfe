package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;

/**
 * the class for performing gamma correction for RGB values of a color to linear values for the
 * export to specified color space.
 * 
 */
public class GammaCorrectOperation
    implements IColorOperation {

  public final void apply(RatioColor a_op) {
    // Replaces the color in place with the gamma-adjusted result.
    a_op.set(GammaCorrection.applyGamma(a_op));
  }

  /** {@inheritDoc} */
  public boolean equals(Object o) {
    // Stateless, so any two instances are equal.
    return o instanceof GammaCorrectOperation;
  }

  /** {@inheritDoc} */
  public final IColorOperation clone() {
    try {
      return (IColorOperation) super.clone();
    } catch (CloneNotSupportedException e) {
      TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      return null;
    }
  }

}
