package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

/**
 * Color의 성분을 계산하게 도와주는 ColorMatrix를 가진 클래스 <br>
 * apply메소드에서 matrix를 곱함으로써 색의 성분이 수정된다.
 * 
 */
public class ColorTransform implements IColorOperation {

  private ColorMatrix matrix = null;
  /**
   * Holds whichever value was written last, which for the generator's transforms is the one that
   * carries the operation's input.
   */
  private float lastInputValue = 0.0f;

  /**
   * 내부적으로 {@link ColorMatrix}를 가진다. 특별한 지정을 하지 않으면 항등행렬로 초기화된다.<br>
   */
  public ColorTransform() {
    matrix = new ColorMatrix();
    matrix.loadIdentity();
  }

  public final void apply(RatioColor a_op) {
    // The matrix yields a new color, and its values are copied back so the change is made in place
    // on the caller's object.
    RatioColor newColor = matrix.transform(a_op);
    a_op.set(newColor);
  }

  /**
   * 매트릭스를 계산할 element를 set해준다. <br>
   * 
   * @param a_i 행의 정보(index)
   * @param a_j 열의 정보(index)
   * @param a_val 저장할 값
   */
  public final void setElement(int a_i, int a_j, float a_val) {
    matrix.setElement(a_i, a_j, a_val);

    // Order of setElement calls decides this value; Tint, for example, ends with the blue diagonal
    // a_val, not 1 - a_val.
    lastInputValue = a_val;
  }

  public final float getLastInputValue() {
    return lastInputValue;
  }

  /** {@inheritDoc} */
  public boolean equals(Object o) {
    // Equality compares only the matrix; lastInputValue is ignored.
    return o instanceof ColorTransform && matrix.equals(((ColorTransform) o).matrix);
  }

  /** {@inheritDoc} */
  public final IColorOperation clone() {
    try {
      // super.clone is shallow, so the copy shares the same ColorMatrix instance with the
      // original.
      return (IColorOperation) super.clone();
    } catch (CloneNotSupportedException e) {
      TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      return null;
    }
  }
}
