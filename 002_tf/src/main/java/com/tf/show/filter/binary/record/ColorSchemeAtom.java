/*
 * Holds the eight colours of a colour scheme record as java.awt.Color objects and converts them to
 * and from packed RGB values, where red is the low byte, green the next byte and blue the third.
 * setColor unpacks a value into a slot and convertColor packs a slot back. clone runs each slot
 * through that pair to build new Color objects, and equals compares the eight slots one by one.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Color;

/**
 * Color-Scheme-Atom
 */
public final class ColorSchemeAtom extends MAtom {

    /** color */
    public Color[] _color = new Color [8];

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ColorSchemeAtom(MHeader header) {
        super(header);
    }

    /**
     * a constructor with colors
     * 
     * @param colors
     */
    public ColorSchemeAtom(Color[] colors) {
        // this() first gives the atom its fixed header, and then the passed array replaces the
        // default eight-slot array as it stands.
        this();
        this._color = colors;
    }

    /**
     * a constructor
     */
    public ColorSchemeAtom() {
        super(new MHeader(16, 2032, 32L));
    }

    /**
     * @param idx int
     * @param rgb long
     */
    public final void setColor(int idx, long rgb) {
        // Example: rgb 0x00336699 gives red 0x99, green 0x66 and blue 0x33, and any bits above the
        // third byte are dropped.
        _color[idx] = new Color((int)rgb & 0xFF, ((int)rgb >> 8) & 0xFF, ((int)rgb >> 16) & 0xFF);
    }

    /**
     * @param idx int
     * @return Color
     */
    public final Color getColor(int idx) {
        // An index past the end of the array returns white instead of throwing.
        if (_color.length - 1 < idx) {
            return Color.white;
        }
        return _color[idx];
    }
    
    /**
     * @param idx int
     * @return long
     */
    public long convertColor(int idx)
    {
        return (_color[idx].getRed() & 0x000000FF) | (((long )_color[idx].getGreen() << 8) & 0x0000FF00) | (((long )_color[idx].getBlue() << 16) & 0x00FF0000);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone()
    {
        ColorSchemeAtom rt = new ColorSchemeAtom((MHeader)getHeader().clone());
        for (int i = 0; i < 8; i++)
        {
            long rgb = convertColor(i);
            rt._color[i] = new Color((int) rgb & 0xFF, ((int) rgb >> 8) & 0xFF, ((int) rgb >> 16) & 0xFF);
        }
        return rt;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals(Object obj)
    {
        boolean rt = false;
        if (obj != null && obj instanceof ColorSchemeAtom)
        {
            ColorSchemeAtom target = (ColorSchemeAtom) obj;
            for (int i = 0; i < 8; i++)
            {
                if (!(target.getColor(i).equals(getColor(i))))
                {
                    return rt;
                }
            }
            rt = true;
        }
        return rt;
    }
}
