/*
 * Lists the DrawingML color transform element names, each constant keeping its name as text.
 * fromString turns a name into a constant, and the static toString turns a constant back into its
 * name.
 */
package com.tf.drawing.openxml.drawingml;

public enum DrawingMLColorTransformType{
    alpha       ("alpha"),
    alphaMod    ("alphaMod"),
    alphaOff    ("alphaOff"),
    blue        ("blue"),
    blueMod     ("blueMod"),
    blueOff     ("blueOff"),
    comp        ("comp"),
    gamma       ("gamma"),
    gray        ("gray"),
    green       ("green"),
    greenMod    ("greenMod"),
    greenOff    ("greenOff"),
    hue         ("hue"),
    hueMod      ("hueMod"),
    hueOff      ("hueOff"),
    inv         ("inv"),
    invGamma    ("invGamma"),
    lum         ("lum"),
    lumMod      ("lumMod"),
    lumOff      ("lumOff"),
    red         ("red"),
    redMod      ("redMod"),
    redOff      ("redOff"),
    sat         ("sat"),
    satMod      ("satMod"),
    satOff      ("satOff"),
    shade       ("shade"),
    tint        ("tint"),
    ;
    
    private String name = null;
    
    private DrawingMLColorTransformType(String name) {
        this.name = name;
    }
    
    /**
     * Does a linear, case-sensitive search over values(). For example, "lumMod" gives lumMod,
     * while "LumMod", an unknown name or null throws IllegalArgumentException with the input as
     * its message.
     */
    public static DrawingMLColorTransformType fromString(String value) {
        for (DrawingMLColorTransformType item : DrawingMLColorTransformType.values()) {
            if (item.name.equals(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the stored name, which equals the constant's identifier. A null argument throws
     * NullPointerException.
     */
    public static String toString(DrawingMLColorTransformType namingConstants) {
        return namingConstants.name;
    }

}
