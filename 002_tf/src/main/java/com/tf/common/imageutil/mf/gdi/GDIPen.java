/*
 * Holds a pen's style, thickness and color; getWidth scales the thickness through the given
 * GDIState, while getSize returns it raw.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * DMFDecoder 에서 내부적으로 쓰이는 Pen 객체 를 위한 generic class.
 */
public abstract class GDIPen implements GDIObject {

    protected int style = 0;

    protected double thickness = 1;

    protected MFColor color;

    public GDIPen(int style, double thickness, MFColor color) {
        super();
        // A thickness of 0 is stored as 1, so the pen never has zero width.
        if (thickness == 0)
            this.thickness = 1;
        else
            this.thickness = thickness;
        this.style = style;
        this.color = color;
    }

    public final MFColor getColor() {
        return color;
    }

    public final int getStyle() {
        return style;
    }

    public final double getWidth(GDIState state) {
        // The GDIState argument must be non-null, since mapWidth is called on it directly.
        return state.mapWidth(thickness);
    }

    public final boolean isNullPen() {
        // Style 5 marks a pen that reports itself as null.
        return (style == 5);
    }

    public final String toString() {
        return "GDIPen: [Color:" + color + "	" + "Style: " + style + "	" + "Thikckness: " + thickness + "]";
    }

    public final double getSize() {
        return thickness;
    }

    public abstract Object clone();
}
