/*
 * Describes shading as an integer style plus three AutoableColor values, each starting at
 * AutoableColor.AUTO. Values arrive through the four-argument constructor or the setters. clone
 * passes the current fields to that constructor, so the copy shares the same color objects. equals
 * and toString both allow any color to be null.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.IShadeValue;

/**
 * Shade
 *
 *
 */
public final class Shade implements IShadeValue {
    public int style = 0;
    public AutoableColor color = AutoableColor.AUTO;
    public AutoableColor fill = AutoableColor.AUTO;
    private AutoableColor bgColor = AutoableColor.AUTO;
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Does not call super.clone, so the declared exception is never thrown; the color
        // references are shared, not copied.
        return new Shade(style, color, fill, bgColor);
    }
    
    public Shade() {
    }

    /**
     * Constructor
     * @param style [IN]
     * @param color [IN] /the shading color specified by the value attribute
     * @param fill  [IN] /the background shading color specified by the fill attribute
     */
    public Shade(int style, AutoableColor color, AutoableColor fill, AutoableColor bgColor) {
        // No null check is made, which is why equals and toString guard every color against null.
        this.style = style;
        this.color = color;
        this.fill  = fill;
        this.bgColor = bgColor;
    }
    
    public final int getStyle() {
        return style;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public final AutoableColor getColor() {
        return color;
    }

    public final void setColor(AutoableColor color) {
        this.color = color;
    }

    public final AutoableColor getFill() {
        return fill;
    }

    public final void setFill(AutoableColor fill) {
        this.fill = fill;
    }

    public final AutoableColor getBgColor() {
        return bgColor;
    }

    public final void setBgColor(AutoableColor bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;
        
        //Compare the Shade.
        Shade s = (Shade) obj;
        // All four fields must match, and each color is compared null-safely: two nulls match, and
        // a null never matches a non-null.
        return (style == s.style) &&
                (color == null ? s.color == null : color.equals(s.color)) &&
                (bgColor == null ? s.bgColor == null : bgColor.equals(s.bgColor)) &&
                (fill == null ? s.fill == null : fill.equals(s.fill));
    }
    
    @Override
    public final String toString() {
        // A null color prints as the word null instead of throwing.
        return String.format("[Shade : style=%d, color=%s, fill = %s, bgColor=%s]",
            style,
            color  != null ? color.toString() : "null",
            fill   != null ? fill.toString() : "null",
            bgColor != null ? bgColor.toString() : "null");
    }

    
}
