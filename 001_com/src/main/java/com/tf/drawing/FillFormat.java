package com.tf.drawing;

/**
 * a Class class for fill property format
 * this is a abstract method list class for fill attributes.
 * 
 */
public class FillFormat extends Format implements TFDrawingConstants {

    /**
     * a unique key to put the filled flag on
     */
    public static final IShape.Key FILLED = new IShape.Key("FillProperty", "Filled", Boolean.TRUE);

    /**
     * a unique key to put the fill type on
     */
    public static final IShape.Key TYPE = new IShape.Key("FillProperty", "Type", new Integer(0));

    /**
     * a unique key to put the fill color on
     */
    public static final IShape.Key COLOR = new IShape.Key("FillProperty", "Color", MSOColor.WHITE);

    /**
     * a unique key to put the opacity on
     */
    public static final IShape.Key OPACITY = new IShape.Key("FillProperty", "Opacity", new Double(1.0));

    /**
     * a unique key to put the second color on
     */
    public static final IShape.Key SECOND_COLOR = new IShape.Key("FillProperty", "SecondColor", MSOColor.WHITE);

    /**
     * a unique key to put the opacity of the second color on
     */
    public static final IShape.Key SECOND_OPACITY = new IShape.Key("FillProperty", "SecondOpacity", new Double(1.0));
    
    /**
     * a unique key to put the filling bitmap index on
     */
    public static final IShape.Key IMAGE_INDEX = new IShape.Key("FillProperty", "ImageIndex");

    /**
     * a unique key to put the gradient color type on
     */
    public static final IShape.Key GRADIENT_COLOR_TYPE = new IShape.Key("FillProperty", "GradientColorType", new Integer(1073741827));

    /**
     * a unique key to put the gradient angle on
     */
    public static final IShape.Key GRADIENT_ANGLE = new IShape.Key("FillProperty", "GradientAngle", new Double(0.0));

    /**
     * a unique key to put the gradient focus on
     */
    public static final IShape.Key GRADIENT_FOCUS = new IShape.Key("FillProperty", "GradientFocus", new Double(0.0));
   
   
    /**
     * a unique key to put the bounds for the focus on
     */
    public static final IShape.Key FOCUS_BOUNDS = new IShape.Key("FillProperty", "FocusBounds", new RatioBounds(0.0, 0.0, 0.0, 0.0));
   
    /**
     * a unique key to put the gradient colors on
     */
    public static final IShape.Key GRADIENT_COLORS = new IShape.Key("FillProperty", "GradientColors");

    /**
     * constructor
     */
    public FillFormat() {
        super("FillProperty");
    }
   
    /**
     * Passing true makes every setter below throw IllegalStateException.
     */
    public FillFormat(boolean isConstant) {
        super("FillProperty", isConstant);
    }
   
    public final boolean isFilled() {
        return getBooleanValue(FILLED);
    }
   
    public final void setFilled(boolean b) {
        // Autoboxed to Boolean; storing the same value again leaves the map unchanged.
        this.put(FILLED, b);
    }   

    /**
     * @return the Gradient angle.
     */
    public final double getGradientAngle() {
        return getDoubleValue(GRADIENT_ANGLE);
    }

    /**
     * @param gradientAngle the Gradient angle to set.
     */
    public final void setGradientAngle(double gradientAngle) {
        this.put(GRADIENT_ANGLE, new Double(gradientAngle));
    }

    /**
     * @return the color.
     */
    public final MSOColor getColor() {
        return (MSOColor) get(COLOR);
    }

    /**
     * @return the color, without falling back to the default value.
     */
    public final MSOColor getColor(boolean resolveFlag) {
        // The flag is ignored: this always skips the key's default, so it returns null when
        // neither this format nor a parent defines a color.
        return (MSOColor) get(COLOR, false);
    }
   
    /**
     * @param color the color to set.
     */
    public final void setColor(MSOColor color) {
        this.put(COLOR, color);
    }

    /**
     * @return the gradientFocus.
     */
    public final double getGradientFocus() {
        return getDoubleValue(GRADIENT_FOCUS);
    }

    /**
     * @param gradientFocus the gradientFocus to set.
     */
    public final void setGradientFocus(double gradientFocus) {
        this.put(GRADIENT_FOCUS, new Double(gradientFocus));
    }

    /**
     * @return the imageIndex.
     */
    public final int getImageIndex() {
        // IMAGE_INDEX has no default, so 0 is returned when it is unset, and so 0 cannot be told
        // apart from "no image".
        return getIntValue(IMAGE_INDEX);
    }

    /**
     * @param imageIndex the imageIndex to set.
     */
    public final void setImageIndex(int imageIndex) {
        this.put(IMAGE_INDEX, new Integer(imageIndex));
    }
    
    /**
     * @return the opacity.
     */
    public final double getOpacity() {
        return getDoubleValue(OPACITY);
    }

    /**
     * @param opacity the opacity to set.
     */
    public final void setOpacity(double opacity) {
        this.put(OPACITY, new Double(opacity));
    }

    /**
     * @return the type.
     */
    public final int getType() {
        return getIntValue(TYPE);
    }

    /**
     * @param type the type to set.
     */
    public final void setType(int type) {
        this.put(TYPE, new Integer(type));
    }

    /**
     * @return the focusBounds. 
     */
    public final RatioBounds getFocusBounds() {
        return (RatioBounds) get(FOCUS_BOUNDS);
    }

    /**
     * @param focusBounds the focusBounds to set.
     */
    public final void setFocusBounds(RatioBounds focusBounds) {
        this.put(FOCUS_BOUNDS, focusBounds);
    }

    /**
     * @return the GradientColorElements
     */
    public final GradientColorElement[] getGradientColors() {
        // Returns the stored array itself, so changes to it alter this format.
        return (GradientColorElement[]) get(GRADIENT_COLORS);
    }

    /**
     * @param gces the GradientColorElements to set 
     */
    public final void setGradientColors(GradientColorElement[] gces) {
        this.put(GRADIENT_COLORS, gces);
    }

    /**
     * @return the gradient color type.
     */
    public final int getGradientColorType() {
        return getIntValue(GRADIENT_COLOR_TYPE);
    }

    /**
     * @param gradientColorType the gradient color type to set.
     */
    public final void setGradientColorType(int gradientColorType) {
        this.put(GRADIENT_COLOR_TYPE, new Integer(gradientColorType));
    }
    
    /**
     * @return the secondColor.
     */
    public final MSOColor getSecondColor() {
        return (MSOColor) get(SECOND_COLOR);
    }

    /**
     * @param secondColor the secondColor to set.
     */
    public final void setSecondColor(MSOColor secondColor) {
        this.put(SECOND_COLOR, secondColor);
    }

    /**
     * @return the second opacity.
     */
    public final double getSecondOpacity() {
        return getDoubleValue(SECOND_OPACITY);
    }

    /**
     * @param secondOpacity the second opacity to set.
     */
    public final void setSecondOpacity(double secondOpacity) {
        this.put(SECOND_OPACITY, new Double(secondOpacity));
    }

}
