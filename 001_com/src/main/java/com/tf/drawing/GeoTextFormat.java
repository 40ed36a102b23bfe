package com.tf.drawing;

import com.tf.drawing.util.DrawingUtil;

/**
 * Text settings for a shape's geometric text, stored as keys in the GeoTextProperty group.
 */
public class GeoTextFormat extends Format {

    /**
     * a unique key to put the geo text on, this must be the String type
     */
    public static final IShape.Key STRING = new IShape.Key("GeoTextProperty", "String");

    /**
     * a unique key to put the alignment on
     */
    public static final IShape.Key ALIGN = new IShape.Key("GeoTextProperty", "Align", new Integer(1));

    /**
     * a unique key to put the font size on
     */
    public static final IShape.Key SIZE = new IShape.Key("GeoTextProperty", "Size", new Double(DrawingUtil.makeFloatData(36 * 65536)));

    /**
     * a unique key to put the line spacing on
     */
    public static final IShape.Key SPACING = new IShape.Key("GeoTextProperty", "Spacing", new Double(DrawingUtil.makeFloatData(1 * 65536)));

    /**
     * a unique key to put the font family on
     */
    public static final IShape.Key FONT = new IShape.Key("GeoTextProperty", "Font");

    /**
     * a unique key to put the bold flag on
     */
    public static final IShape.Key BOLD = new IShape.Key("GeoTextProperty", "Bold");

    /**
     * a unique key to put the italic flag on
     */
    public static final IShape.Key ITALIC = new IShape.Key("GeoTextProperty", "Italic");

    /**
     * a unique key to put the flag if the letters should have all the same height
     */
    public static final IShape.Key SAME_HEIGHT = new IShape.Key("GeoTextProperty", "SameHeight");

    /**
     * a unique key to put the vertical flag on
     */
    public static final IShape.Key VERTICAL = new IShape.Key("GeoTextProperty", "Vertical");

    /**
     * a unique key to put the kerning flag on, if this is on, the text will be kerned. that is, the spaces of the characters will be adjusted
     */
    public static final IShape.Key KERN = new IShape.Key("GeoTextProperty", "Kern");

    /**
     * Constructor.
     */
    public GeoTextFormat() {
        super("GeoTextProperty");
    }

    /**
     * constructor
     */
    public GeoTextFormat(boolean isConstant) {
        super("GeoTextProperty", isConstant);
    }

    /**
     * @return the string for the geo font.
     */
    public final String getString() {
        // Throws ClassCastException if a non-String was stored under the key.
        return (String) get(STRING);
    }

    /**
     * Sets the String for the geo font.
     * @param string   the String for the geo font.
     */
    public final void setString(String string) {
        // Passing null leaves the old string in place, since put ignores nulls.
        this.put(STRING, string);
    }

    /**
     * Sets the align.
     * @param align   the new value for align
     */
    public final void setAlign(int align) {
        this.put(ALIGN, new Integer(align));
    }

    /**
     * @return the font size.
     */
    public final double getSize() {
        return getDoubleValue(SIZE);
    }

    /**
     * @param size the font size to set.
     */
    public final void setSize(double size) {
        this.put(SIZE, new Double(size));
    }

    /**
     * Sets the spacing.
     * @param spacing   the new value for spacing
     */
    public final void setSpacing(double spacing) {
        this.put(SPACING, new Double(spacing));
    }

    /**
     * @return the font family(String).
     */
    public final String getFont() {
        return (String) get(FONT);
    }

    /**
     * @param font the font family to set.
     */
    public final void setFont(String font) {
        this.put(FONT, font);
    }

    /**
     * @return the boolean value whether the glyphs have same height.
     */
    public final boolean isSameHeight() {
        return getBooleanValue(SAME_HEIGHT);
    }

    /**
     * Sets the same height flag
     * @param sameHeight   the new value for sameHeight
     */
    public final void setSameHeight(boolean sameHeight) {
        this.put(SAME_HEIGHT, sameHeight);
    }

    /**
     * @return the bold(boolean).
     */
    public final boolean isBold() {
        // BOLD has no default, so it reads as false unless set here or in a parent; the same holds
        // for the other flags.
        return getBooleanValue(BOLD);
    }

    /**
     * @param bold the bold to set.
     */
    public final void setBold(boolean bold) {
        this.put(BOLD, bold);
    }

    /**
     * @return the italic(boolean).
     */
    public final boolean isItalic() {
        return getBooleanValue(ITALIC);
    }

    /**
     * @param italic the italic to set.
     */
    public final void setItalic(boolean italic) {
        this.put(ITALIC, italic);
    }

    /**
     * @return true, if it is vertical.
     */
    public final boolean isVertical() {
        return getBooleanValue(VERTICAL);
    }

    /**
     * @param vertical the vertical to set.
     */
    public final void setVertical(boolean vertical) {
        this.put(VERTICAL, vertical);
    }

    /**
     * @return true if it is kerned.
     */
    public final boolean isKerned() {
        return getBooleanValue(KERN);
    }

    /**
     * @param kerned the kern to set.
     */
    public final void setKern(boolean kerned) {
        this.put(KERN, kerned);
    }
}
