package com.tf.drawing;

/**
 * GradientColorElement is a data class.
 * It's not immutable. MSOColor and position do not have to be conformed to gradient style.
 */
public final class GradientColorElement {

  public MSOColor c;
  public double pos;

  /**
   * @param c Do NOT use null.
   * @param pos the position of the color
   */
  public GradientColorElement(MSOColor c, double pos) {
    this.c = c;
    this.pos = pos;
  }

  public final String toString() {
    // c must not be null; getData() is called on it, so a null colour throws here rather than
    // printing.
    return "#" + Integer.toHexString(c.getData()) + " : " + pos;
  }
}
