/*
 * Clamps the red, green, blue and alpha ratios of a color into 0 to 1, changing the color in
 * place; the generator's Mod and Off groups add it right after their transform.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

/**
 * Color의 R, G, B, A값 중 0~1사이를 벗어난것을 0~1사이의 값으로 조정해주는 클래스
 * 
 */
public class ApplyColorLimit
    implements IColorOperation {

  /**
   * Each channel is checked against both bounds, e.g. red 1.3 becomes 1.0 and alpha -0.2 becomes
   * 0.0; a NaN fails both comparisons and passes through unchanged.
   */
  public final void apply(RatioColor a_op) {
    if (a_op.red < 0.0f) {
      a_op.red = 0.0f;
    }
    if (a_op.red > 1.0f) {
      a_op.red = 1.0f;
    }
    if (a_op.green < 0.0f) {
      a_op.green = 0.0f;
    }
    if (a_op.green > 1.0f) {
      a_op.green = 1.0f;
    }
    if (a_op.blue < 0.0f) {
      a_op.blue = 0.0f;
    }
    if (a_op.blue > 1.0f) {
      a_op.blue = 1.0f;
    }
    if (a_op.alpha < 0.0f) {
      a_op.alpha = 0.0f;
    }
    if (a_op.alpha > 1.0f) {
      a_op.alpha = 1.0f;
    }
  }

  /** {@inheritDoc} */
  public boolean equals(Object o) {
    return o instanceof ApplyColorLimit;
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
