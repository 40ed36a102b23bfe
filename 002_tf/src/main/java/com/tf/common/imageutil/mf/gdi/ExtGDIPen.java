/*
 * Holds the style, width, color, hatch and dash pattern of an extended pen, and resolves its brush
 * through a subclass's getBrush.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

public abstract class ExtGDIPen implements GDIObject {
    protected int brushStyle;
    protected int hatch;
    protected float[] dash;
    protected GDIBrush brush;
    protected double width;
    protected int style;
    protected MFColor color;

    public ExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch, float[] dash) {
        this.style = style;
        this.width = width;
        // The abstract getBrush runs during construction, before any subclass field initializers
        // have executed.
        this.brush = getBrush(brushStyle);
        this.color = color;
        this.hatch = hatch;
        this.dash = dash;
    }

    public final MFColor getColor() {
        return color;
    }

    /**
     * The integer width from the constructor is returned as a double, without mapping.
     */
    public final double getSize() {
        return width;
    }

    public final String toString() {
        return "EXTGDIPen: [Color:" + color + "	" + "Style: " + style + "	" + "Thikckness: " + width + "]";
    }

    public abstract GDIBrush getBrush(int brushStyle);

    public abstract Object clone();
}
