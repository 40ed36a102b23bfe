package com.tf.write.model.struct;

import java.awt.Color;
import java.util.HashMap;

/**
 * This class represents the color string "auto" in WordML. Some attributes, like
 * those that specify shading and text, could support the string "auto" in
 * place of the color specified in color. When the value is "auto", the
 * consuming application can use a color of their choice. This value does not
 * have an ARGB value.
 *
 * @see java.awt.Color
 */
public final class AutoableColor {

    /**
     * The rgb value is ignored for this constant, because getRGB returns white whenever isAuto is
     * set.
     */
    public static final AutoableColor AUTO = new AutoableColor(0x000000, true);
    public static final AutoableColor BLACK = new AutoableColor(0xff000000);
    public static final AutoableColor NAVY = new AutoableColor(0xff000080);
    public static final AutoableColor MAROON = new AutoableColor(0xff800000);
    public static final AutoableColor OLIVE = new AutoableColor(0xff808000);
    public static final AutoableColor GREEN = new AutoableColor(0xff008000);
    public static final AutoableColor TEAL = new AutoableColor(0xff008080);
    public static final AutoableColor BLUE = new AutoableColor(0xff0000ff);
    public static final AutoableColor GRAY = new AutoableColor(0xff808080);
    public static final AutoableColor RED = new AutoableColor(0xffff0000);
    public static final AutoableColor PURPLE = new AutoableColor(0xff800080);
    public static final AutoableColor FUCHSIA = new AutoableColor(0xffff00ff);
    public static final AutoableColor YELLOW = new AutoableColor(0xffffff00);
    public static final AutoableColor LIME = new AutoableColor(0xff00ff00);
    public static final AutoableColor AQUA = new AutoableColor(0xff00ffff);
    public static final AutoableColor SILVER = new AutoableColor(0xffc0c0c0);
    public static final AutoableColor WHITE = new AutoableColor(0xffffffff);
    private static final IllegalStateException EXCEPTION =
            new IllegalStateException("This color is auto not rgb.");
    private static final HashMap<String, AutoableColor> NAMES_MAP =
            new HashMap<String, AutoableColor>(17);
    static {
        NAMES_MAP.put("auto", AUTO);
        NAMES_MAP.put("black", BLACK);
        NAMES_MAP.put("navy", NAVY);
        NAMES_MAP.put("maroon", MAROON);
        NAMES_MAP.put("olive", OLIVE);
        NAMES_MAP.put("green", GREEN);
        NAMES_MAP.put("teal", TEAL);
        NAMES_MAP.put("blue", BLUE);
        NAMES_MAP.put("gray", GRAY);
        NAMES_MAP.put("red", RED);
        NAMES_MAP.put("purple", PURPLE);
        NAMES_MAP.put("fuchsia", FUCHSIA);
        NAMES_MAP.put("yellow", YELLOW);
        NAMES_MAP.put("lime", LIME);
        NAMES_MAP.put("aqua", AQUA);
        NAMES_MAP.put("silver", SILVER);
        NAMES_MAP.put("white", WHITE);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Copies both fields, so a copy of AUTO is also auto and compares equal to it.
        return new AutoableColor(rgb, isAuto);
    }

    private boolean isAuto;
    private int rgb;

    /**
     * Determine whether the color is an automatic color or not.
     *
     * @return <CODE>true</CODE> if the color is 'auto', or in other words,
     *         not a explicit color, otherwise <CODE>false</CODE>.
     */
    public final boolean isAuto() {
        return isAuto;
    }

    /**
     * Determine whether the color is a explicit color or not.
     *
     * @return <CODE>true</CODE> if the color is not 'auto', or in other words,
     *         a explicit color, otherwise <CODE>false</CODE>.
     */
    private boolean isRGB() {
        return !isAuto;
    }

    /**
     * Create a AutoableColor from a explict color.
     *
     * @param rgb the color value
     */
    public AutoableColor(int rgb) {
        this(rgb, false);
    }

    /**
     * Create a AutoableColor from a explict color.
     *
     * @param r the red component of the AutoableColor.
     * @param g the green component of the AutoableColor
     * @param b the blue component of the AutoableColor
     */
    public AutoableColor(int r, int g, int b) {
        // Each component is masked to 8 bits, and the alpha byte is left as 0. For example, (255,
        // 0, 0) gives 0x00FF0000, which is not equal to RED (0xFFFF0000).
        this(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF) << 0), false);
    }

    /**
     * Create a AutoableColor from a 'auto' color or a explict color.
     *
     * @param rgb (ignore when isAuto is <CODE>true</CODE>) The color of the
     * AutoableColor if the AutoableColor is a explicit color.
     * @param isAuto Whether the AutoableColor is a 'auto' color or not.
     */
    private AutoableColor(int rgb, boolean isAuto) {
        this.isAuto = isAuto;
        this.rgb = rgb;
    }

    /**
     * Get the RGB value of the AutoableColor.
     *
     * @return the rgb value if the AutoableColor is a explicit color,
     *         otherwise the rgb value of white.
     */
    public final int getRGB() {
        return isAuto ? Color.WHITE.getRGB() : rgb;
    }

    /**
     * Get the HEX RGB string of this color.
     *
     * @return the HEX RGB string of this color
     */
    public final String toRGBString() {
        int thisRGB = rgb;
        // Color(int) forces the alpha byte to FF, so the hex string always has 8 digits.
        // substring(2) then drops the alpha. RED gives "FF0000", and AUTO gives "000000".
        return Integer.toHexString(new Color(rgb).getRGB()).substring(2).toUpperCase();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            final AutoableColor thatObj = (AutoableColor) obj;
            // An auto color never equals an explicit one. Explicit colors compare the full int,
            // including alpha.
            if (isAuto && thatObj.isAuto) {
                result = true;
            } else if (isRGB() && thatObj.isRGB()) {
                result = getRGB() == thatObj.getRGB();
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return getRGB();
    }

    public static AutoableColor parse(String color) {
        AutoableColor result;
        if (color != null) {
            // Lowercasing first makes the name lookup case-insensitive.
            color = color.toLowerCase();
            if (NAMES_MAP.containsKey(color)) {
                result = NAMES_MAP.get(color);
            } else if (color.matches("[a-fA-F0-9]{1,6}?")) {
                // Short forms double each digit. For example, "f0c" becomes "ff00cc", and "ab"
                // becomes "aabb", which parses as 0x00AABB.
                if (color.length() <= 3) {
                    StringBuffer temp = new StringBuffer(6);
                    for (int i = 0; i < color.length(); i++) {
                        temp.append("" + color.charAt(i) + color.charAt(i));
                    }
                    color = temp.toString();
                }
                // The alpha byte is forced to FF, so parsed colors compare equal to the named
                // constants. For example, "ff0000" equals RED.
                result = new AutoableColor(0xFF000000 | Integer.parseInt(color, 16));
            } else {
                result = AUTO;
            }
        } else {
            result = AUTO;
        }
        return result;
    }

    @Override
    public final String toString() {
        String s;
        if (isAuto) {
            s = "auto";
        } else {
            // The alpha byte is included, so RED prints as "#ffff0000". Leading zero digits are
            // not padded.
            s = "#" + Integer.toHexString(getRGB());
        }
        return s;
    }
}
