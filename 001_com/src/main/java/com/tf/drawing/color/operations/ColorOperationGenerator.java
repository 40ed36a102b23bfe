/*
 * Builds one GroupColorOperation per named color adjustment, filling it with steps that its apply
 * method runs in insertion order. Most groups centre on a ColorTransform that starts as identity:
 * setting element (i, i) scales channel i, and setting element (i, offset) adds to it. Groups for
 * RGB channels and for tint, shade and inverse wrap that transform between
 * InvGammaCorrectOperation and GammaCorrectOperation. Hue, saturation and luminance groups run it
 * between RGBtoHSL and HSLtoRGB. Mod and Off variants append ApplyColorLimit, Set variants do not.
 * The constant given to each group's constructor is what getOperationType later reports.
 */
package com.tf.drawing.color.operations;

import com.tf.drawing.color.operations.GroupColorOperation.ColorOperationConstants;

public final class ColorOperationGenerator {

  /**
   * Red is cleared and replaced with a_val in the slot-0 row; no clamp step is added, so an a_val
   * outside 0 to 1 reaches the GammaCorrectOperation step unchanged.
   */
  public static GroupColorOperation createRedSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.RedSet);
    applyRGBColorSet(op, ColorMatrix.RED_COMPONENT_INDEX, a_val);
    return op;
  }

  /**
   * a_val multiplies red at the transform step, e.g. 0.6 on a red of 0.5 gives 0.3, and 2.0 on 0.7
   * gives 1.4, which ApplyColorLimit cuts to 1.0.
   */
  public static GroupColorOperation createRedMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.RedMod);
    applyRGBColorMod(op, ColorMatrix.RED_COMPONENT_INDEX, a_val);
    return op;
  }

  /**
   * a_val is added to red at the transform step, e.g. 0.5 on 0.7 gives 1.2, clamped to 1.0; a
   * negative a_val darkens, with results below 0 clamped to 0.
   */
  public static GroupColorOperation createRedOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.RedOff);
    applyRGBColorOff(op, ColorMatrix.RED_COMPONENT_INDEX, a_val);
    return op;
  }

  /**
   * The green and blue factories repeat the red pattern with component indexes 1 and 2.
   */
  public static GroupColorOperation createGreenSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GreenSet);
    applyRGBColorSet(op, ColorMatrix.GREEN_COMPONENT_INDEX, a_val);
    return op;
  }

  public static GroupColorOperation createGreenMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GreenMod);
    applyRGBColorMod(op, ColorMatrix.GREEN_COMPONENT_INDEX, a_val);
    return op;
  }

  public static GroupColorOperation createGreenOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GreenOff);
    applyRGBColorOff(op, ColorMatrix.GREEN_COMPONENT_INDEX, a_val);
    return op;
  }

  public static GroupColorOperation createBlueSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.BlueSet);
    applyRGBColorSet(op, ColorMatrix.BLUE_COMPONENT_INDEX, a_val);
    return op;
  }

  public static GroupColorOperation createBlueMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.BlueMod);
    applyRGBColorMod(op, ColorMatrix.BLUE_COMPONENT_INDEX, a_val);
    return op;
  }

  public static GroupColorOperation createBlueOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.BlueOff);
    applyRGBColorOff(op, ColorMatrix.BLUE_COMPONENT_INDEX, a_val);
    return op;
  }

  /**
   * Alpha groups have no gamma or HSL steps around the transform, so a_val acts on the alpha field
   * directly.
   */
  public static GroupColorOperation createAlphaSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.AlphaSet);
    ColorTransform trans = new ColorTransform();
    // clear alpha value
    trans.setElement(ColorMatrix.ALPHA_COMPONENT_INDEX, ColorMatrix.ALPHA_COMPONENT_INDEX, 0.0f);

    // set alpha value
    trans.setElement(ColorMatrix.ALPHA_COMPONENT_INDEX, ColorMatrix.COLOR_COMPONENT_COUNT, a_val);
    // COLOR_COMPONENT_COUNT equals OFFSET_COMPONENT_INDEX, both 4, so the set above writes the
    // offset column: alpha becomes exactly a_val, e.g. 0.4, with no clamp. Because a_val is the
    // last element set, getInputValue returns it.
    op.add(trans);
    return op;
  }

  public static GroupColorOperation createAlphaMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.AlphaMod);
    ColorTransform trans = new ColorTransform();
    // Scales alpha, e.g. 0.5 on an alpha of 0.8 gives 0.4; results above 1 or below 0 are clamped
    // by the step added next.
    trans.setElement(ColorMatrix.ALPHA_COMPONENT_INDEX, ColorMatrix.ALPHA_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new ApplyColorLimit());
    return op;
  }

  public static GroupColorOperation createAlphaOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.AlphaOff);
    ColorTransform trans = new ColorTransform();
    // Adds a_val to alpha, e.g. 0.3 on 0.9 gives 1.2, which the limit step cuts to 1.0.
    trans.setElement(ColorMatrix.ALPHA_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new ApplyColorLimit());
    return op;
  }

  public static GroupColorOperation createHueSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.HueSet);
    // RGBtoHSL must run first, since the HUE index shares slot 0 with red, and the transform then
    // acts on whatever that step leaves in the red field.
    op.add(new RGBtoHSL());
    ColorTransform trans = new ColorTransform();
    trans.setElement(ColorMatrix.HUE_COMPONENT_INDEX, ColorMatrix.HUE_COMPONENT_INDEX, 0.0f);
    // The hue element is cleared and a_val written to the offset column last, so getInputValue
    // returns a_val; neither a limit nor a remainder step follows here.
    trans.setElement(ColorMatrix.HUE_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createHueMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.HueMod);
    op.add(new RGBtoHSL());
    ColorTransform trans = new ColorTransform();
    // Scales the value in slot 0; unlike the saturation and luminance Mod groups,
    // PickComponentRemainder follows instead of ApplyColorLimit.
    trans.setElement(ColorMatrix.HUE_COMPONENT_INDEX, ColorMatrix.HUE_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new PickComponentRemainder(PickComponentRemainder.Target.HUE));
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createHueOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.HueOff);
    op.add(new RGBtoHSL());
    ColorTransform trans = new ColorTransform();
    // Adds a_val to slot 0, e.g. 0.3 on 0.8 gives 1.1, and PickComponentRemainder runs on that sum
    // before HSLtoRGB.
    trans.setElement(ColorMatrix.HUE_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new PickComponentRemainder(PickComponentRemainder.Target.HUE));
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createSatSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.SatSet);
    op.add(new RGBtoHSL());
    // Saturation uses slot 1 between the HSL conversions, and like the other Set helpers adds no
    // clamp.
    applyColorSet(op, ColorMatrix.SATURATION_COMPONENT_INDEX, a_val);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createSatMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.SatMod);
    op.add(new RGBtoHSL());
    // Saturation Mod and Off, and the luminance groups on slot 2 below, gain ApplyColorLimit from
    // the shared helpers, so the value stays in 0 to 1 before HSLtoRGB.
    applyColorMod(op, ColorMatrix.SATURATION_COMPONENT_INDEX, a_val);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createSatOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.SatOff);
    op.add(new RGBtoHSL());
    applyColorOff(op, ColorMatrix.SATURATION_COMPONENT_INDEX, a_val);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createLumSet(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.LumSet);
    op.add(new RGBtoHSL());
    applyColorSet(op, ColorMatrix.LUMINANCE_COMPONENT_INDEX, a_val);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createLumMod(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.LumMod);
    op.add(new RGBtoHSL());
    applyColorMod(op, ColorMatrix.LUMINANCE_COMPONENT_INDEX, a_val);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createLumOff(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.LumOff);
    op.add(new RGBtoHSL());
    applyColorOff(op, ColorMatrix.LUMINANCE_COMPONENT_INDEX, a_val);
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createTint(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Tint);
    // Tint, shade and inverse run their RGB transform between the two gamma steps, in that order.
    op.add(new InvGammaCorrectOperation());
    ColorTransform trans = new ColorTransform();
    // Each channel becomes a_val times itself plus (1 - a_val), e.g. a_val 0.25 on 0.4 gives 0.1 +
    // 0.75 = 0.85; a_val 1 leaves channels as they are and a_val 0 gives 1.0.
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, 1.0f
        - a_val);
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.RED_COMPONENT_INDEX, a_val);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX,
        1.0f - a_val);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.GREEN_COMPONENT_INDEX, a_val);
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, 1.0f
        - a_val);
    // In each pair the offset is set before the scale, so the last value set is a_val and
    // getInputValue returns a_val rather than 1 - a_val.
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.BLUE_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new GammaCorrectOperation());
    return op;
  }

  public static GroupColorOperation createShade(final float a_val) {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Shade);
    op.add(new InvGammaCorrectOperation());
    ColorTransform trans = new ColorTransform();
    // Scales the three channels only, e.g. a_val 0.5 on 0.8 gives 0.4; no offset and no clamp are
    // used.
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.RED_COMPONENT_INDEX, a_val);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.GREEN_COMPONENT_INDEX, a_val);
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.BLUE_COMPONENT_INDEX, a_val);
    op.add(trans);
    op.add(new GammaCorrectOperation());
    return op;
  }

  public static GroupColorOperation createComplement() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Complement);
    op.add(new RGBtoHSL());
    ColorTransform trans = new ColorTransform();
    // Adds 0.5 to slot 0, e.g. 0.7 becomes 1.2, which is why PickComponentRemainder is added after
    // the transform.
    trans.setElement(ColorMatrix.HUE_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, 0.5f);
    op.add(trans);
    op.add(new PickComponentRemainder(PickComponentRemainder.Target.HUE));
    op.add(new HSLtoRGB());
    return op;
  }

  public static GroupColorOperation createGrayscale() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.GrayScale);
    ColorTransform trans = new ColorTransform();

    // original value for HDTV : R:G:B = 0.2125:0.7154:0.0721
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.RED_COMPONENT_INDEX, 0.213f);
    // Every output row uses the same three weights, so red, green and blue come out equal, e.g.
    // pure red (1, 0, 0) gives 0.213 in all three; the weights sum to 1.0, so white stays 1.0.
    // Unlike tint, shade and inverse, no gamma steps surround this transform.
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.GREEN_COMPONENT_INDEX, 0.715f);
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.BLUE_COMPONENT_INDEX, 0.072f);

    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.RED_COMPONENT_INDEX, 0.213f);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.GREEN_COMPONENT_INDEX, 0.715f);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.BLUE_COMPONENT_INDEX, 0.072f);

    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.RED_COMPONENT_INDEX, 0.213f);
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.GREEN_COMPONENT_INDEX, 0.715f);
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.BLUE_COMPONENT_INDEX, 0.072f);
    op.add(trans);
    return op;
  }

  public static GroupColorOperation createInverse() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Inverse);
    op.add(new InvGammaCorrectOperation());
    ColorTransform trans = new ColorTransform();
    // Each channel becomes 1 minus itself, e.g. 0.3 becomes 0.7; the last element set is 1.0, so
    // getInputValue returns 1.0 for this group.
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.RED_COMPONENT_INDEX, -1.0f);
    trans.setElement(ColorMatrix.RED_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, 1.0f);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.GREEN_COMPONENT_INDEX, -1.0f);
    trans.setElement(ColorMatrix.GREEN_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, 1.0f);
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.BLUE_COMPONENT_INDEX, -1.0f);
    trans.setElement(ColorMatrix.BLUE_COMPONENT_INDEX, ColorMatrix.OFFSET_COMPONENT_INDEX, 1.0f);
    op.add(trans);
    op.add(new GammaCorrectOperation());
    return op;
  }

  public static GroupColorOperation createGamma() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.Gamma);
    // Gamma and InvGamma groups hold only their single correction step and no transform, so
    // getInputValue returns 0.
    op.add(new GammaCorrectOperation());
    return op;
  }

  public static GroupColorOperation createInvGamma() {
    GroupColorOperation op = new GroupColorOperation(ColorOperationConstants.InvGamma);
    op.add(new InvGammaCorrectOperation());
    return op;
  }

  /**
   * Shared by the saturation and luminance Set groups and the RGB Set path: clearing (i, i) before
   * writing the offset column makes the channel exactly a_val, and a_val is left as the last input
   * value.
   */
  private static void applyColorSet(final GroupColorOperation a_op, final int a_chIndex,
      final float a_val) {
    ColorTransform trans = new ColorTransform();
    // clear value
    trans.setElement(a_chIndex, a_chIndex, 0.0f);

    // set a_val value
    trans.setElement(a_chIndex, ColorMatrix.COLOR_COMPONENT_COUNT, a_val);

    a_op.add(trans);
  }

  /**
   * The gamma steps are added before and after the helper's transform, so the set happens between
   * the two conversions.
   */
  private static void applyRGBColorSet(final GroupColorOperation a_op, final int a_chIndex,
      final float a_val) {
    a_op.add(new InvGammaCorrectOperation());
    applyColorSet(a_op, a_chIndex, a_val);
    a_op.add(new GammaCorrectOperation());
  }

  /**
   * ApplyColorLimit is added directly after the scale so the product is bounded before any
   * following conversion step.
   */
  private static void applyColorMod(final GroupColorOperation a_op, final int a_chIndex,
      final float a_val) {
    ColorTransform trans = new ColorTransform();
    trans.setElement(a_chIndex, a_chIndex, a_val);
    a_op.add(trans);
    a_op.add(new ApplyColorLimit());
  }

  private static void applyRGBColorMod(final GroupColorOperation a_op, final int a_chIndex,
      final float a_val) {
    a_op.add(new InvGammaCorrectOperation());
    applyColorMod(a_op, a_chIndex, a_val);
    a_op.add(new GammaCorrectOperation());
  }

  /**
   * Writes a_val to column OFFSET_COMPONENT_INDEX, which holds the constant 1.0, so a_val is added
   * to the channel, and the following limit step bounds the sum.
   */
  private static void applyColorOff(final GroupColorOperation a_op, final int a_chIndex,
      final float a_val) {
    ColorTransform trans = new ColorTransform();
    trans.setElement(a_chIndex, ColorMatrix.OFFSET_COMPONENT_INDEX, a_val);
    a_op.add(trans);
    a_op.add(new ApplyColorLimit());
  }

  /**
   * Order is InvGammaCorrectOperation, offset transform, ApplyColorLimit, then
   * GammaCorrectOperation, so the clamp acts on the value before the final conversion.
   */
  private static void applyRGBColorOff(final GroupColorOperation a_op, final int a_chIndex,
      final float a_val) {
    a_op.add(new InvGammaCorrectOperation());
    applyColorOff(a_op, a_chIndex, a_val);
    a_op.add(new GammaCorrectOperation());
  }
}
