/*
 * Holds the font attributes from a font record, normalizing height, rotation and weight for
 * platform subclasses, which supply the point size through getFontSize.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * DMFDecoder 에서 내부적으로 쓰이는 Font 객체를 위한 generic class.
 */
public abstract class GDIFont implements GDIObject {
    protected int angle;

    protected int width;
    protected String fontName;

    protected int height;
    protected float weight;

    protected int weightIndex;
    protected boolean useUnderline;
    protected boolean useStrikeout;

    protected int fontWidth;
    protected int charset;

    protected byte familyAndPitch;
    protected boolean useItalic;
    protected double rotationAngle;

    protected static final float[] WEIGHT = { 0.5f, 0.75f, 1.0f, 1.5f, 1.75f, 2.0f, 2.25f, 2.75f };

    public GDIFont(int lfHeight, int lfWidth, int lfEscapement, int lfWeight, boolean lfItalic, boolean lfUnderline,
            boolean lfStrikeOut, int lfCharSet, byte lfPitchAndFamily, String lfFaceName) {
        // Escapement is negated both for angle and for rotationAngle, which divides it by ten: 900
        // becomes -90.0.
        angle = -lfEscapement;
        fontName = lfFaceName;
        familyAndPitch = lfPitchAndFamily;
        // Height 0 becomes 1 and a negative height uses its absolute value, so -12 gives 12.
        height = lfHeight == 0 ? 1 : (lfHeight < 0 ? -lfHeight : lfHeight);

        rotationAngle = -lfEscapement / 10.0;
        // A weight of 0 is treated as 400.
        if (lfWeight == 0)
            lfWeight = 400;
        weight = lfWeight;

        // Rounds the weight to hundreds and clamps the index into WEIGHT: 400 gives index 3 (1.5),
        // 700 gives 6 (2.25), and 1000 gives 9, clamped to 7.
        weightIndex = (int) Math.round(lfWeight / 100.0) - 1;

        if (weightIndex >= WEIGHT.length)
            weightIndex = WEIGHT.length - 1;
        else if (weightIndex < 0)
            weightIndex = 0;

        useUnderline = lfUnderline;
        useStrikeout = lfStrikeOut;
        useItalic = lfItalic;
        fontWidth = lfWidth;
        charset = lfCharSet;
    }

    public final double getAngle() {
        return rotationAngle;
    }

    public final MFColor getColor() {
        // Fonts carry no color and always return null here.
        return null;
    }

    public int getLineWidth() {
        // Line width grows by one for every 14 units of font size: size 28 gives 3 and size 10
        // gives 1.
        return getFontSize() / 14 + 1;
    }

    public final int getCharset() {
        return charset;
    }

    protected abstract int getFontSize();

    public final String toString() {
        return fontName + "\r\nangle: " + rotationAngle + "\r\nstrikeout: " + useStrikeout + "\r\nunderline: "
                + useUnderline + "\r\n";
    }

    public final double getSize() {
        return height;
    }

    public final boolean isUseStrikeout() {
        return useStrikeout;
    }

    public final boolean isUseUnderline() {
        return useUnderline;
    }

    public abstract Object clone();
}
