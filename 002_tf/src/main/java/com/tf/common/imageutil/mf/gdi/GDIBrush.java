/*
 * Base for brush objects: each constructor sets a color and a style code, with 0 for the
 * color-only form and 1 for the no-argument white default. It uses 2 with a hatch style and 3 with
 * a pattern image.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.MFColor;

/**
 * DMFDecoder 에서 내부적 으로 쓰이는 Brush 객체를 위한 generic class.
 * 
 * @param <BITMAP> 패턴 이미지 타입
 */
public abstract class GDIBrush<BITMAP> implements GDIObject {
    protected int hatchStyle;
    protected MFColor color = MFColor.black;
    protected int style;
    protected BITMAP patternImg;

    public GDIBrush(MFColor color, int style) {
        this.color = color;
        this.style = style;
    }

    /**
     * This form leaves color at its field default of black.
     */
    public GDIBrush(BITMAP patternImg) {
        this.style = 3;
        this.patternImg = patternImg;
    }

    public GDIBrush() {
        this(MFColor.white, 1);// Default;
    }

    public GDIBrush(MFColor color) {
        this(color, 0);
    }

    public GDIBrush(int hatchStyle, MFColor color) {
        this(color, 2);
        this.hatchStyle = hatchStyle;
    }

    public final MFColor getColor() {
        return color;
    }

    /**
     * A brush always reports size 1.
     */
    public final double getSize() {
        return 1;
    }

    public abstract Object clone();
}
