package com.tf.write.drawing;

import java.awt.Color;

/**
 * Holds the eight scheme colors by position, 0 to 7. Slots stay null until setColor or
 * setDefaultColors fills them.
 */
public final class ColorSchemeAtom {
    private Color[] _color = new Color[8];

    /** Converts a 0x00BBGGRR color value and stores it at the given position. */
    private void setColor(int pos, long ms_odraw_color) {
        long rgb = ms_odraw_color;
        // The low byte is red and the third byte is blue, so 0x0099cc00 gives r=0x00, g=0xcc,
        // b=0x99.
        int r = (int) rgb & 0x000000FF;
        int g = (int) rgb >> 8 & 0x000000FF;
        int b = (int) rgb >> 16 & 0x000000FF;
        _color[pos] = new Color(r, g, b);
    }

    /** pos beginning 0 */
    public final Color getColor(int pos) {
        // Positions past 7 return null, but a negative position throws
        // ArrayIndexOutOfBoundsException.
        return _color.length - 1 < pos ? null : _color[pos];
    }

    /** Default color scheme */
    public final void setDefaultColors() {
        /** background */
        setColor(0, 0x00ffffffL);
        /** text */
        setColor(1, 0x00000000L);
        /** shapes */
        setColor(2, 0x00808080L);
        /** shadow */
        setColor(3, 0x00000000L);
        /** title text */
        setColor(4, 0x0099cc00L);
        /** fill */
        setColor(5, 0x00cc3333L);
        /** accent */
        setColor(6, 0x00ffccccL);
        /** hyper link */
        setColor(7, 0x00B2B2B2L);
    }
}
