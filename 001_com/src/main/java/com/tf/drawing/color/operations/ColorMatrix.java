/*
 * Multiplies a color by a transform matrix: it packs red, green, blue and alpha with a constant
 * 1.0 into a five-slot vector, so an element in the offset column adds a fixed amount.
 */
package com.tf.drawing.color.operations;

/**
 * A class for matrix operation of colors.
 * 
 */
public final class ColorMatrix
    extends TransformMatrix {

  /** The number of elements representing one color */
  public static int COLOR_COMPONENT_COUNT = 4;
  public static int RED_COMPONENT_INDEX = 0;
  public static int GREEN_COMPONENT_INDEX = 1;
  public static int BLUE_COMPONENT_INDEX = 2;
  /**
   * The HSL indexes reuse slots 0 to 2, so they address whatever values the red, green and blue
   * fields hold when the transform runs.
   */
  public static int HUE_COMPONENT_INDEX = 0;
  public static int SATURATION_COMPONENT_INDEX = 1;
  public static int LUMINANCE_COMPONENT_INDEX = 2;
  public static int ALPHA_COMPONENT_INDEX = 3;
  public static int OFFSET_COMPONENT_INDEX = 4;

  /**
   * Constructor.
   */
  public ColorMatrix() {
    super(COLOR_COMPONENT_COUNT + 1);
  }

  public final RatioColor transform(RatioColor a_color) {
    // A fresh vector is filled and a new RatioColor returned, so a_color is not changed here;
    // ColorTransform.apply copies the result back.
    float[] components = new float[COLOR_COMPONENT_COUNT + 1];
    components[RED_COMPONENT_INDEX] = a_color.red;
    components[GREEN_COMPONENT_INDEX] = a_color.green;
    components[BLUE_COMPONENT_INDEX] = a_color.blue;
    components[ALPHA_COMPONENT_INDEX] = a_color.alpha;
    components[OFFSET_COMPONENT_INDEX] = 1.0f;
    components = super.transform(components);
    return new RatioColor(components[RED_COMPONENT_INDEX],
        components[GREEN_COMPONENT_INDEX], components[BLUE_COMPONENT_INDEX],
        components[ALPHA_COMPONENT_INDEX]);
  }
}
