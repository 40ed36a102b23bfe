package com.tf.drawing;

import java.awt.Color;

public class ShadowFormat extends Format implements TFDrawingConstants {

    /**
     * Key values definition
     */
    public static final IShape.Key SHADOW = new IShape.Key("ShadowProperty", "Shadow", null);

    /**
     * Both offsets default to 25400, which in EMU is one millimetre (914400 EMU per inch / 36).
     */
    public static final IShape.Key OFFSET_X = new IShape.Key("ShadowProperty", "OffsetX", new Integer(25400));

    public static final IShape.Key OFFSET_Y = new IShape.Key("ShadowProperty", "OffsetY", new Integer(25400));

    /**
     * These MSOColor defaults are built from java.awt.Color, so their channel bytes are in MSO
     * order: 0x808080 and 0xCBCBCB are gray either way.
     */
    public static final IShape.Key COLOR = new IShape.Key("ShadowProperty", "Color", new MSOColor(new Color(8421504)));

    /**
     * Opacity 1.0 means fully opaque.
     */
    public static final IShape.Key OPACITY = new IShape.Key("ShadowProperty", "Opacity", new Double(1.0));

    public static final IShape.Key SECOND_OFFSET_X = new IShape.Key("ShadowProperty", "SecondOffsetX", new Integer(0));

    public static final IShape.Key SECOND_OFFSET_Y = new IShape.Key("ShadowProperty", "SecondOffsetY", new Integer(0));

    public static final IShape.Key SECOND_COLOR = new IShape.Key("ShadowProperty", "SecondColor", new MSOColor(new Color(13355979)));

    public static final IShape.Key TYPE = new IShape.Key("ShadowProperty", "Type", new Integer(0));

    public static final IShape.Key ORIGIN_X = new IShape.Key("ShadowProperty", "OriginX", new Double(0));

    public static final IShape.Key ORIGIN_Y = new IShape.Key("ShadowProperty", "OriginY", new Double(0));

    /**
     * Together with ScaleXToY, ScaleYToX and ScaleYToY, these default values form the identity
     * transform, so by default the shadow keeps the shape's size and proportions.
     */
    public static final IShape.Key SCALE_X_TO_X = new IShape.Key("ShadowProperty", "ScaleXToX", new Double(1.0));

    public static final IShape.Key SCALE_X_TO_Y = new IShape.Key("ShadowProperty", "ScaleXToY", new Double(0));

    public static final IShape.Key SCALE_Y_TO_X = new IShape.Key("ShadowProperty", "ScaleYToX", new Double(0));

    public static final IShape.Key SCALE_Y_TO_Y = new IShape.Key("ShadowProperty", "ScaleYToY", new Double(1.0));

    public static final IShape.Key PERSPECTIVE_X = new IShape.Key("ShadowProperty", "PerspectiveX", new Double(0));

    public static final IShape.Key PERSPECTIVE_Y = new IShape.Key("ShadowProperty", "PerspectiveY", new Double(0));

    /**
     * Creates a new instance.
     */
    public ShadowFormat() {
        super("ShadowProperty");
    }

    /**
     * Creates a new instance.
     * 
     * @param readOnly
     *            the flag indicating whether this ShadowFormat instance has a to
     *            be a read-only or not.
     */
    public ShadowFormat(boolean readOnly) {
        super("ShadowProperty", readOnly);
    }

    /**
     * returns whether the shape has shadow or not.
     * 
     * @return the flag indicates whether the shape has shadow or not.
     */
    public final boolean isShadowed() {
        return this.getBooleanValue(SHADOW);
    }

    /**
     * sets whether the shape has shadow or not.
     * 
     * @param isShadow the flag indicates whether the shape has shadow or not.
     */
    public final void setShadowed(boolean isShadow) {
        this.put(SHADOW, isShadow);
    }

    /**
     * gets the relative origin for the transform.
     * 
     * @return the relative origin for the transform.
     */
    public final double getOriginX() {
        return this.getDoubleValue(ORIGIN_X);
    }

    /**
     * sets the relative origin X for the transform.
     * 
     * @param originX the relative origin X for the transform.
     */
    public final void setOriginX(double originX) {
        this.put(ORIGIN_X, new Double(originX));
    }

    /**
     * gets the relative origin Y for the transform.
     * 
     * @return the relative origin Y for the transform.
     */
    public final double getOriginY() {
        return this.getDoubleValue(ORIGIN_Y);
    }

    /**
     * sets the relative origin Y for the transform.
     * 
     * @param originY the relative origin Y for the transform.
     */
    public final void setOriginY(double originY) {
        this.put(ORIGIN_Y, new Double(originY));
    }

    /**
     * gets the X perspective percentage for the shadow.
     * 
     * @return the X perspective percentage for the shadow.
     */
    public final double getPerspectiveX() {
        return this.getDoubleValue(PERSPECTIVE_X);
    }

    /**
     * sets the X perspective percentage for the shadow.
     * 
     * @param perspectiveX the X perspective percentage for the shadow.
     */
    public final void setPerspectiveX(double perspectiveX) {
        this.put(PERSPECTIVE_X, new Double(perspectiveX));
    }

    /**
     * gets the Y perspective percentage for the shadow.
     * 
     * @return the Y perspective percentage for the shadow.
     */
    public final double getPerspectiveY() {
        return this.getDoubleValue(PERSPECTIVE_Y);
    }

    /**
     * sets the Y perspective percentage for the shadow.
     * 
     * @param perspectiveY the Y perspective percentage for the shadow.
     */
    public final void setPerspectiveY(double perspectiveY) {
        this.put(PERSPECTIVE_Y, new Double(perspectiveY));
    }

    /**
     * gets the xScale from X.
     * 
     * @return the xScale from X.
     */
    public final double getScaleXToX() {
        return this.getDoubleValue(SCALE_X_TO_X);
    }

    /**
     * sets the xScale from X.
     * 
     * @param scaleXToX the xScale from X.
     */
    public final void setScaleXToX(double scaleXToX) {
        this.put(SCALE_X_TO_X, new Double(scaleXToX));
    }

    /**
     * gets the xScale from Y.
     * 
     * @return the xScale from Y.
     */
    public final double getScaleXToY() {
        return this.getDoubleValue(SCALE_X_TO_Y);
    }

    /**
     * sets the xScale from Y.
     * 
     * @param scaleXToY the xScale from Y.
     */
    public final void setScaleXToY(double scaleXToY) {
        this.put(SCALE_X_TO_Y, new Double(scaleXToY));
    }

    /**
     * gets the yScale from X.
     * 
     * @return the yScale from X.
     */
    public final double getScaleYToX() {
        return this.getDoubleValue(SCALE_Y_TO_X);
    }

    /**
     * sets the yScale from X.
     * 
     * @param scaleYToX the yScale from X.
     */
    public final void setScaleYToX(double scaleYToX) {
        this.put(SCALE_Y_TO_X, new Double(scaleYToX));
    }

    /**
     * gets the yScale from Y.
     * 
     * @return the yScale from Y.
     */
    public final double getScaleYToY() {
        return this.getDoubleValue(SCALE_Y_TO_Y);
    }

    /**
     * sets the yScale from Y.
     * 
     * @param scaleYToY the yScale from Y.
     */
    public final void setScaleYToY(double scaleYToY) {
        this.put(SCALE_Y_TO_Y, new Double(scaleYToY));
    }

    /**
     * returns the stipple color of the shadow pattern.
     * 
     * @return the stipple color of the shadow pattern.
     */
    public final MSOColor getColor() {
        // The cast assumes only MSOColor values are stored under COLOR. Any other type put there
        // fails here with a ClassCastException.
        return (MSOColor)this.get(COLOR);
    }

    /**
     * sets the stipple color of the shadow pattern.
     * 
     * @param color the stipple color of the shadow pattern.
     */
    public final void setColor(MSOColor color) {
        this.put(COLOR, color);
    }

    /**
     * returns the X offset for the shadow.
     * 
     * @return the X offset for the shadow.
     */
    public final int getOffsetX() {
        return this.getIntValue(OFFSET_X);
    }

    /**
     * sets the X offset for the shadow.
     * 
     * @param offsetX the X offset for the shadow.
     */
    public final void setOffsetX(int offsetX) {
        this.put(OFFSET_X, new Integer(offsetX));
    }

    /**
     * returns the Y offset for the shadow.
     * 
     * @return the Y offset for the shadow.
     */
    public final int getOffsetY() {
        return this.getIntValue(OFFSET_Y);
    }

    /**
     * sets the Y offset for the shadow.
     * 
     * @param offsetY the Y offset for the shadow.
     */
    public final void setOffsetY(int offsetY) {
        this.put(OFFSET_Y, new Integer(offsetY));
    }

    /**
     * returns the PercentAlpha for the shadow.
     * 
     * @return the PercentAlpha for the shadow.
     */
    public final double getOpacity() {
        return this.getDoubleValue(OPACITY);
    }

    /**
     * sets the PercentAlpha for the shadow.
     * 
     * @param opacity the PercentAlpha for the shadow.
     */
    public final void setOpacity(double opacity) {
        this.put(OPACITY, new Double(opacity));
    }

    /**
     * returns the secondary stipple color of the shadow pattern.
     * 
     * @return the secondary stipple color of the shadow pattern.
     */
    public final MSOColor getSecondColor() {
        return (MSOColor)this.get(SECOND_COLOR);
    }

    /**
     * sets the secondary stipple color of the shadow pattern.
     * 
     * @param secondColor the secondary stipple color of the shadow pattern.
     */
    public final void setSecondColor(MSOColor secondColor) {
        this.put(SECOND_COLOR, secondColor);
    }

    /**
     * returns the secondary X offset for the shadow.
     * 
     * @return the secondary X offset for the shadow.
     */
    public final int getSecondOffsetX() {
        return this.getIntValue(SECOND_OFFSET_X);
    }

    /**
     * sets the secondary X offset for the shadow.
     * 
     * @param secondOffsetX the secondary X offset for the shadow.
     */
    public final void setSecondOffsetX(int secondOffsetX) {
        this.put(SECOND_OFFSET_X, new Integer(secondOffsetX));
    }

    /**
     * returns the secondary Y offset for the shadow.
     * 
     * @return the secondary Y offset for the shadow.
     */
    public final int getSecondOffsetY() {
        return this.getIntValue(SECOND_OFFSET_Y);
    }

    /**
     * sets the secondary Y offset for the shadow.
     * 
     * @param secondOffsetY the secondary Y offset for the shadow.
     */
    public final void setSecondOffsetY(int secondOffsetY) {
        this.put(SECOND_OFFSET_Y, new Integer(secondOffsetY));
    }

    /**
     * returns the type of the shadow.
     * 
     * @return the type of the shadow.
     */
    public final int getType() {
        return this.getIntValue(TYPE);
    }

    /**
     * sets the type for the shadow.
     * 
     * @param value the type for the shadow.
     */
    public final void setType(int value) {
        this.put(TYPE, new Integer(value));
    }
}
