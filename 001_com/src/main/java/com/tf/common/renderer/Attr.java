/*
 * Holds the text and line attributes a Renderer draws with: font size, color, underline, stroke
 * and a bit set of boolean styles in mStyle. Each boolean style is one bit written through
 * setFlags. The setters for exclusive styles clear their partner, so through these setters
 * strikethrough and double strikethrough, superscript and subscript, small caps and all caps, and
 * emboss or engrave against shadow or outline do not stay set together. A change to a flag, the
 * color, the size or the underline also sets the top bit 0x80000000 as a changed marker.
 * Subclasses supply font metrics and string width.
 */
package com.tf.common.renderer;

public abstract class Attr implements Cloneable {

protected float mFontSize = 10;
/**
 * Bit set: 1 bold, 2 italic, 4 strikethrough, 8 double strikethrough, 16 shadow, 32 outline, 64
 * superscript, 128 subscript, 256 engrave, 512 emboss, 1024 small caps, 2048 all caps, 0x40000000
 * XOR mode, 0x80000000 changed marker.
 */
protected int mStyle = 0;

/**
 * Packed ARGB color; the default is opaque black.
 */
protected int mColor = 0xff000000;
protected Underline mUnderline = null;
protected Stroke mStroke = null;
    // zoom value. default setting is 1.
    public float zoom=1; 


    /**
     * Vertical font measures. Renderer adds all three to get a full line height and subtracts
     * ascent from the baseline to reach the top, so ascent is used as a positive distance.
     */
    public static final class FontMetricsInt {

        public float ascent;
        public float descent;
        public float leading;

        public final String toString() {
            return "FontMetricsInt: ascent=" + ascent + " descent="
                    + descent + " leading=" + leading;
        }
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same Underline and Stroke objects.
     * The AssertionError cannot be reached because the class implements Cloneable.
     */
    public final Attr clone() {
        try {
            return (Attr) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Sets the changed marker even when the size is the same.
     */
    public final void setFontSize(float size) {
        mFontSize = size;
        mStyle |= 0x80000000;
    }

    public final float getFontSize() {
        return mFontSize;
    }

    public void setFontName(String name) {
    }

    public final void setBold(boolean bold) {
        setFlags(bold ? 1 : 0, 1);
    }

    public final boolean isBold() {
        return isFlagsSet(1, 1);
    }

    public final void setItalic(boolean italic) {
        setFlags(italic ? 2 : 0, 2);
    }

    public final boolean isItalic() {
        return isFlagsSet(2, 2);
    }

    /**
     * Marks a change only when the color actually differs.
     */
    public final void setColor(int color) {
        if (mColor != color) {
            mColor = color;
            mStyle |= 0x80000000;
        }
    }

    public final int getColor() {
        return mColor;
    }

    /**
     * Null-safe change test. Underline does not override equals, so a different instance counts as
     * a change even when its fields are equal.
     */
    public final void setUnderline(Underline underline) {
        if (mUnderline == null ? underline != null
                : !mUnderline.equals(underline)) {
            mUnderline = underline;
            mStyle |= 0x80000000;
        }
    }

    public final Underline getUnderline() {
    	return mUnderline;
    }

    /**
     * Turning this on clears double strikethrough. Turning it off leaves the partner alone, which
     * also stops the two setters from calling each other forever.
     */
    public final void setStrikethrough(boolean strikethrough) {
        setFlags(strikethrough ? 4 : 0, 4);
        if (strikethrough) {
            setDStrikethrough(false);
        }
    }

    public final boolean isStrikethrough() {
        return isFlagsSet(4, 4);
    }

    public final void setDStrikethrough(boolean dStrikethrough) {
        setFlags(dStrikethrough ? 8 : 0, 8);
        if (dStrikethrough) {
            setStrikethrough(false);
        }
    }

    public final boolean isDStrikethrough() {
        return isFlagsSet(8, 8);
    }

    /**
     * Shadow and outline exclude emboss and engrave, but not each other.
     */
    public final void setShadow(boolean shadow) {
        setFlags(shadow ? 16 : 0, 16);
        if (shadow) {
            setEmboss(false);
            setEngrave(false);
        }
    }

    public final boolean isShadow() {
        return isFlagsSet(16, 16);
    }

    public final void setOutline(boolean outline) {
        setFlags(outline ? 32 : 0, 32);
        if (outline) {
            setEmboss(false);
            setEngrave(false);
        }
    }

    public final boolean isOutline() {
        return isFlagsSet(32, 32);
    }

    /**
     * Clears engrave, shadow and outline. Those calls pass false, so they do not call back into
     * this method.
     */
    public final void setEmboss(boolean emboss) {
        setFlags(emboss ? 512 : 0, 512);
        if (emboss) {
            setEngrave(false);
            setShadow(false);
            setOutline(false);
        }
    }

    public final boolean isEmboss() {
        return isFlagsSet(512, 512);
    }

    public final void setEngrave(boolean engrave) {
        setFlags(engrave ? 256 : 0, 256);
        if (engrave) {
            setEmboss(false);
            setShadow(false);
            setOutline(false);
        }
    }

    public final boolean isEngrave() {
        return isFlagsSet(256, 256);
    }

    public final void setSuperscript(boolean superscript) {
        setFlags(superscript ? 64 : 0, 64);
        if (superscript) {
            setSubscript(false);
        }
    }

    public final boolean isSuperscript() {
        return isFlagsSet(64, 64);
    }

    public final void setSubscript(boolean subscript) {
        setFlags(subscript ? 128 : 0, 128);
        if (subscript) {
            setSuperscript(false);
        }
    }

    public final boolean isSubscript() {
        return isFlagsSet(128, 128);
    }

    public final void setSmallCaps(boolean smallcaps) {
        setFlags(smallcaps ? 1024 : 0, 1024);
        if (smallcaps) {
            setAllCaps(false);
        }
    }

    public final boolean isSmallCaps() {
        return isFlagsSet(1024, 1024);
    }

    public final void setAllCaps(boolean allCaps) {
        setFlags(allCaps ? 2048 : 0, 2048);
        if (allCaps) {
            setSmallCaps(false);
        }
    }

    public final boolean isAllCaps() {
        return isFlagsSet(2048, 2048);
    }

    /**
     * Stores the reference as given and does not set the changed marker.
     */
    public final void setStroke(Stroke stroke) {
        mStroke = stroke;
    }

    public final Stroke getStroke() {
        return mStroke;
    }

    public final void setXORMode(boolean b) {
        setFlags(b ? 0x40000000 : 0, 0x40000000);
    }

    public final boolean isXORMode() {
        return isFlagsSet(0x40000000, 0x40000000);
    }

    /**
     * Replaces only the bits in mask with the matching bits of flags. Example: with mStyle 0,
     * setBold(true) passes flags 1 and mask 1, so mStyle becomes 1 and then 0x80000001 because a
     * bit changed. No method of this class clears the marker.
     */
    private void setFlags(int flags, int mask) {
        int oldStyle = mStyle;
        mStyle = (mStyle & ~mask) | (flags & mask);
        // the high bit marks the style as changed
        if ((oldStyle ^ mStyle) != 0) {
            mStyle |= 0x80000000;
        }
    }

    /**
     * True when the masked bits equal flags. The marker bit is outside every mask used here, so it
     * never affects the answer.
     */
    private boolean isFlagsSet(int flags, int mask) {
        return (mStyle & mask) == flags;
    }

    /**
     * Metrics of the current font, used for strike bars and for the sub/superscript shift.
     */
    public abstract FontMetricsInt getFontMetricsInt();

    /**
     * Line-box metrics that evaluteBaseline aligns superscript tops and subscript bottoms against.
     */
    public abstract FontMetricsInt getFontMetricsIntForLineHeight();

    public abstract float getStringWidth(String str);
}
