/*
 * Holds one border's style, size, spacing, frame and shadow flags, and color as public mutable
 * fields. The constructors only fill these fields, and equals compares all of them except
 * undefined.
 */
package com.tf.write.model.struct;

import java.awt.Color;

public final class Border {

    public int _style = 0;
    public int _size = 0;
    public int _space = 0;
    public boolean _frame = false;
    public boolean _shadow = false;
    public Color _color = Color.BLACK;
    public boolean undefined = false;

    public Border() {
    }

    public Border(int style, int size) {
        // Uses space 0, no frame, no shadow and black.
        this(style, size, 0, false, false, Color.BLACK);
    }

    public Border(int style, int size, int space, boolean frame, boolean shadow, Color color) {
        _style = style;
        _size = size;
        _space = space;
        _frame = frame;
        _shadow = shadow;
        _color = color;
        // A border built this way is marked defined; equals never reads this flag.
        undefined = false;  // defined
    }

    public final String toString() {
        return "st : " + _style + " , sz : " + _size + " , sp : " + _space
                + " , fr : " + _frame + " , sh : " + _shadow
                + " , cl : " + _color + "\n";
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = false;

        if (object == null) {
            result = false;
        } else if (this == object) {
            result = true;
        } else if (getClass() != object.getClass()) {
            result = false;
        } else {
            final Border thatBorder = (Border) object;
            if (thatBorder._style != _style) {
                result = false;
            } else if (thatBorder._size != _size) {
                result = false;
            } else if (thatBorder._space != _space) {
                result = false;
            } else if (thatBorder._frame != _frame) {
                result = false;
            } else if (thatBorder._shadow != _shadow) {
                result = false;
            } else {
                // All other fields have already matched here; a null color on the other border
                // makes the result true.
                result = thatBorder._color == null || thatBorder._color.equals(_color);
            }
        }

        return result;
    }
}
