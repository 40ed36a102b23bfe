package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of <code>IColorOperation</code>'s.<br>
 * Represents a operation as a unit even if it consists of several {@link IColorOperation}s.
 * 
 */
public class GroupColorOperation implements IColorOperation {

  private ArrayList<IColorOperation> operations = new ArrayList<IColorOperation>();
  private ColorOperationConstants operationType;

  /**
   * Constructor
   */
  public GroupColorOperation(ColorOperationConstants a_type) {
    operationType = a_type;
  }

  public GroupColorOperation() {
    this(ColorOperationConstants.None);
  }

  /**
   * Add {@link IColorOperation}s to the group.<br>
   * The added operations are operated on all of the inputs.
   * 
   * @param a_op <code>IColorOperation</code>
   */
  public final void add(IColorOperation a_op) {
    operations.add(a_op);
  }

  /**
   * operate the group of operations on the input.
   */
  public final void apply(RatioColor a_op) {
    // Operations run in insertion order, each seeing the result of the one before; reordering
    // changes the output.
    for (IColorOperation op : operations) {
      op.apply(a_op);
    }
  }

  public final List<IColorOperation> getOperationList() {
    // Returns the live list, so changes made through it alter this group.
    return operations;
  }

  public final ColorOperationConstants getOperationType() {
    return operationType;
  }

  /**
   * Returns the value from the first ColorTransform only; for None, or when no transform is
   * present, it returns 0.
   */
  public final float getInputValue() {
    if (operationType == ColorOperationConstants.None) {
      return 0.0f;
    }
    for (Iterator<IColorOperation> i = operations.iterator(); i.hasNext();) {
      IColorOperation colOp = i.next();
      if (colOp instanceof ColorTransform) {
        return ((ColorTransform) colOp).getLastInputValue();
      }
    }
    return 0.0f;
  }

  /** {@inheritDoc} */
  public boolean equals(Object o) {
    if (!(o instanceof GroupColorOperation)) {
      return false;
    }
    GroupColorOperation other = (GroupColorOperation) o;
    // if the operation types are different, returns false
    if (operationType != other.operationType) {
      return false;
    }

    // if the list size is different, returns false
    if (operations.size() != (other.operations.size())) {
      return false;
    }

    for (int i = 0; i < operations.size(); ++i) {
      // if the list items are different, returns false
      if (!operations.get(i).equals(other.operations.get(i))) {
        return false;
      }
    }

    return true;
  }

  /** {@inheritDoc} */
  public final GroupColorOperation clone() {
    try {
      GroupColorOperation newObj = (GroupColorOperation) super.clone();
      // A fresh list is needed because super.clone would otherwise share it; the children are
      // cloned in turn, so a null from a failed child clone is added as is.
      newObj.operations = new ArrayList<IColorOperation>();
      for (Iterator<IColorOperation> i = operations.iterator(); i.hasNext();) {
        IColorOperation childOp = i.next();
        newObj.add(childOp.clone());
      }
      return newObj;
    } catch (CloneNotSupportedException e) {
      TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
      return null;
    }
  }

  //
  // Color Operation Constants
  //

  public enum ColorOperationConstants {

    /**
     * None marks a group without a typed input; getInputValue returns 0 for it.
     */
    None("NONE"),

    /**
     * <b>red (Red Value Set):</b> specifies the final value for the red color component of the
     * color specified by this color choice. This attribute value is of data type Percentage.
     */
    RedSet("red"),

    /**
     * <b>redMod (Red Value Modulate):</b> Modulates the red color value.
     */
    RedMod("redMod"),

    /**
     * <b>redOff (Red Value Offset):</b> Translates the red color value darker or lighter.
     */
    RedOff("redOff"),

    /**
     * <b>green (Green Value Set):</b> specifies the final value for the green color component of
     * the color specified by this color choice.
     */
    GreenSet("green"),

    /**
     * <b>greenMod (Green Value Modulate):</b> Modulates the green color value.
     */
    GreenMod("greenMod"),

    /**
     * <b>greenOff (Green Value Offset):</b> Translates the green color value darker or lighter.
     */
    GreenOff("greenOff"),

    /**
     * <b>blue (Blue Value Set):</b> specifies the final value for the blue color component of the
     * color specified by this color choice.
     */
    BlueSet("blue"),

    /**
     * <b>blueMod (Blue Value Modulate):</b> Modulates the blue color value.
     */
    BlueMod("blueMod"),

    /**
     * <b>blueOff (Blue Value Offset):</b> Translates the blue color value darker or lighter.
     */
    BlueOff("blueOff"),

    /**
     * <b>hue (Hue Value Set):</b> specifies the final value for the hue color component of the
     * color specified by this color choice. To set the hue, the color is converted to an HSL color,
     * the hue component replaced with the specified hue, and then the color is converted back into
     * the original color space.
     */
    HueSet("hue"),

    /**
     * <b>hueMod (Hue Value Modulate):</b> Modulates the hue color value.
     */
    HueMod("hueMod"),

    /**
     * <b>hueOff (Hue Value Offset):</b> Translates the hue color value by an absolute amount.
     */
    HueOff("hueOff"),

    /**
     * <b>sat (Saturation Value Set):</b> specifies the final value for the saturation color
     * component of the color specified by this color choice. To set the saturation, the color is
     * converted to an HSL color, the saturation component replaced with the specified saturation,
     * and then the color is converted back into the original color space.
     */
    SatSet("sat"),

    /**
     * <b>satMod (Saturation Value Modulate):</b> Modulates the current saturation impurity of the
     * color specified by this color choice.
     */
    SatMod("satMod"),

    /**
     * <b>satOff (Saturation Value Offset):</b> Translates the current saturation impurity of the
     * color specified by this color choice by a set amount.
     */
    SatOff("satOff"),

    /**
     * <b>lum (Luminance Value Set):</b> specifies the final value for the luminance color
     * component of the color specified by this color choice. To set the luminance, the color is
     * converted to an HSL color, the luminance component replaced with the specified luminance,
     * and then the color is converted back into the original color space.
     */
    LumSet("lum"),

    /**
     * <b>lumMod (Luminance Value Modulate):</b> Modulates the current luminescence of the color
     * specified by this color choice.
     */
    LumMod("lumMod"),

    /**
     * <b>lumOff (Luminance Value Offset):</b> Translates the current luminescence of the color
     * specified by this color choice by a set amount.
     */
    LumOff("lumOff"),

    /**
     * <b>alpha (Alpha Set):</b>specifies the final alpha value for the color specified by this
     * color choice. The only range of alpha accepted by this value is the range of opacity, from
     * 0% to 100%. A few different rendering elements modify alpha several instances where the alpha
     * transform is used are in the following listed elements: fillRef blipFill fillRef.
     */
    AlphaSet("alpha"),

    /**
     * <b>alphaMod (Alpha Modulate):</b> Modulates the alpha value that exists within the the color
     * specified by this color choice.
     */
    AlphaMod("alphaMod"),

    /**
     * <b>alphaOff (Alpha Offset):</b> Translates the alpha value that exists within the the color
     * specified by this color choice by a set amount.
     */
    AlphaOff("alphaOff"),

    /**
     * <b>tint:</b> specifies a tint value applied to the color specified by this color choice. The
     * RGB components are blended toward white by the given amount.
     */
    Tint("tint"),

    /**
     * <b>shade:</b> This element specifies a shade value applied to the color choice specified by
     * this color choice. The RGB components are scaled toward black by the given amount.
     */
    Shade("shade"),

    /**
     * <b>comp (Complement):</b> This element specifies the complement of the input color. The
     * complement is determined by getting the hue of the color, adding 180 degrees to the hue,
     * while keeping the same luminance and saturation values in the color.
     */
    Complement("comp"),

    /**
     * <b>gray (Gray Scale)</b> This element specifies that a gray scale is to be applied to the
     * input color, resulting in only a luminance value remaining for the resulting color. As a
     * result the calculated color (RLum, GLum, BLum) is used for all three color components of the
     * output color, using the algorithm (L = 0.213*R + 0.715*G + 0.072*B) to calculate the
     * luminance values.
     */
    GrayScale("gray"),

    /**
     * <b>inv (Inverse):</b> This element specifies that the inverse of the RGB color is to be used
     * for the input color. The inverse is defined as 1 - current color.
     */
    Inverse("inv"),

    /**
     * <b>gamma:</b> This element specifies that a gamma function, 1.0/2.2, is to be applied on the
     * input color. The gamma is applied independently to the RGB channels resulting in a linear
     * RGB value.
     */
    Gamma("gamma"),

    /**
     * <b>invGamma:</b> This element specifies that a inverse gamma, 2.2, is to be applied on the
     * input color. The gamma is applied independently to the RGB channels resulting in a sRGB
     * value.
     */
    InvGamma("invGamma");

    /**
     * The string is the attribute or element name that getValue hands back to callers.
     */
    private ColorOperationConstants(String a_val) {
      this.value = a_val;
    }

    private String value;

    public final String getValue() {
      return value;
    }
  }
}
