/*
 * MSOColor packs a color into one int: the high byte holds a type (16 for system, 8 for scheme, 0
 * for direct RGB) and the low 24 bits hold the value. toRGBColor turns this into a java.awt.Color.
 * Direct values are unpacked by extractComponents. Scheme values are looked up in the drawing
 * container. System values go through getSystemColor, which picks a base color and then applies a
 * mapping and flag modifiers encoded in the same value. getData repacks type and value, and equals
 * compares that packed form.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * This class represents the MSO color of the Format(Line, Fill, Shadow, etc).
 */
public class MSOColor {

    /**
     * Both constants come from the Color constructor, so their type is 0. getSystemColor falls
     * back to WHITE for an unknown index.
     */
    public static final MSOColor WHITE = new MSOColor(Color.WHITE);
    public static final MSOColor BLACK = new MSOColor(Color.BLACK);

    /**
     * The type of this MSOColor instance.
     */
    public int type;

    /**
     * The value of this MSOColor instance.
     */
    public int value;

    /*
     * -------------------------------------------------------------------------
     * System colors indexed by the MSO system color index.
     */
    private static final Color[] msoToJavaIndexMap = new Color[] {
        SystemColor.control, SystemColor.windowText, SystemColor.menu, SystemColor.textHighlight, SystemColor.textHighlightText, SystemColor.activeCaptionText,
        SystemColor.activeCaption, SystemColor.controlHighlight, SystemColor.controlShadow, SystemColor.controlText, SystemColor.textInactiveText,
        SystemColor.inactiveCaption, SystemColor.inactiveCaptionText, SystemColor.info, SystemColor.infoText, SystemColor.menuText, SystemColor.scrollbar,
        SystemColor.window, SystemColor.windowBorder, SystemColor.controlHighlight,
    };

    // -------------------------------------------------------------------------
    // Static helper methods

    /**
     * Extract three color-components from a integer.
     *
     * @param  rgb The integer that store three color-components.
     * @return int[]
     */
    public static final int[] extractComponents(int rgb) {
        // The result is ordered from the high channel to the low one. For value 0x0000FF (red
        // stored in the low byte) this gives [0, 0, 255], and callers then build new
        // Color(result[2], result[1], result[0]) = (255, 0, 0).
        return new int[]{(0xff0000 & rgb) >> 16, (0xff00 & rgb) >> 8, (0xff & rgb) >> 0};
    }

    /*
     * ------------------------------------------------------------------------------------
     * Constructors
     */
    public MSOColor(int data) {
        // Bit 0x10 of the high byte wins over bit 0x08, and any other high bits are dropped. For
        // example, 0x18000005 gives type 16 and value 5.
        this.type = ((~0x00FFFFFF & data) >> 24 & 0x10) != 0 ? 16 : ((~0x00FFFFFF & data) >> 24 & 0x8) != 0 ? 8 : 0;
        this.value = 0x00FFFFFF & data;
    }

    /**
     * Red goes in the low byte and blue in bits 16 to 23, the reverse of the usual RGB int order,
     * which matches how toRGBColor unpacks it. Alpha is not kept.
     */
    public MSOColor(Color color) {
        type = 0;

        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();

        value = r;
        value |= g << 8;
        value |= b << 16;
    }

    public MSOColor(MSOColor color) {
        type = color.type;
        value = color.value;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * This round-trips with the int constructor when type is 0, 8 or 16 and value fits in 24 bits.
     */
    public final int getData() {
        return (type << 24 | value);
    }

    public MSOColor clone() {
        return new MSOColor(this);
    }

    public boolean equals(Object obj) {
        // A DrawingMLMSOColor argument always compares unequal here, even when its packed data
        // matches.
        if (obj instanceof MSOColor && obj instanceof DrawingMLMSOColor == false) {
            MSOColor color = (MSOColor) obj;

            return getData() == color.getData();
        }

        return false;
    }

    public String toString() {
        return "[Type: + " + type + "   Value: " + value + " ]";
    }

    /**
     * A shape is needed because system colors may refer to the shape's own line, fill or shadow
     * colors.
     */
    public Color toRGBColor(IShape shape) {
        Color c;
        switch(type) {
            case 0x0010 :
                c = getSystemColor(shape);
                break;

            case 0x0008 :
                c = shape.getContainer().getSchemeColor(value);
                break;

            default:
                int[] result = extractComponents(value);
                c = new Color(result[2], result[1], result[0]);
        }
        return c;
    }

    /**
     * Get the Color object which has the IDrawingContainer.
     *
     * @param   container                  the IDrawingContainer.
     * @param   alpha                      alpha value(range 0 to 255 )
     * @return  the java.awt.Color object which represents MSOColor
     */
    public Color toRGBColor(IDrawingContainer container, int alpha) {
        Color c;
        switch(type) {
            // Without a shape there is no system color lookup, so type 16 returns opaque black and
            // the alpha argument is not applied.
            case 0x0010 :
                return Color.BLACK;

            case 0x0008 :
                c = container.getSchemeColor(value);
                break;

            default:
                int[] result = extractComponents(value);
                c = new Color(result[2], result[1], result[0]);
                break;
        }
        // The color is rebuilt so that the given alpha replaces any alpha that came from the
        // scheme color.
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /**
     * Get the Color object which has the IShape.
     *
     * @param   shape                      the IShape.
     * @param   alpha                      alpha value(range 0 to 255 )
     * @return  the java.awt.Color object which represents MSOColor
     */
    public Color toRGBColor(IShape shape, int alpha) {
        Color c;
        switch(type) {
            case 0x0010 :
                c = getSystemColor(shape);
                break;

            case 0x0008 :
                c = shape.getContainer().getSchemeColor(value);
                break;

            default:
                int[] result = extractComponents(value);
                c = new Color(result[2], result[1], result[0]);
                break;
        }
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /**
     * The value is decoded as: low byte = index, bits 8 to 11 = mapping, bits 12 to 15 = flags,
     * and bits 16 to 23 = a parameter used by the mapping.
     */
    private Color getSystemColor(IShape shape) {
        int index = value & 0x00FF;
        int mapping = value & 0x0F00;
        int flag = value & 0xF000;
        int bgrx = (value & 0x00FF0000) >> 16;

        Color c;

        // Indexes 0 to 19 map straight onto the 20 entries of msoToJavaIndexMap.
        if (index < 0x0014) {
            c = msoToJavaIndexMap[index];
        } else {
            LineFormat lf = shape.getLineFormat();
            FillFormat ff = shape.getFillFormat();
            ShadowFormat sf = shape.getShadowFormat();

            final MSOColor toc;
            // Indexes 0xF0 to 0xF7 take an MSOColor from the shape's formats and resolve it
            // through toRGBColor(shape). Any other index of 20 or more resolves to white.
            switch(index) {
                case 0x00F0: // FillColor
                    toc = ff.getColor();
                    break;

                case 0x00F1: // LineOrFillColor
                    toc = (lf.isStroked()) ? lf.getColor() : ff.getColor();
                    break;

                case 0x00F2: // LineColor
                    toc = lf.getColor();
                    break;

                case 0x00F3: // ShadowColor
                    toc = sf.getColor();
                    break;

                case 0x00F4: // FillColor
                    toc = ff.getColor();
                    break;

                case 0x00F5: // FillBackColor
                    toc = ff.getSecondColor();
                    break;

                case 0x00F6: // LineBackColor
                    toc = lf.getSecondColor();
                    break;

                case 0x00F7: // FillOrLineColor
                    toc = ff.isFilled() ? ff.getColor() : lf.getColor();
                    break;

                default:
                    toc = MSOColor.WHITE;
                    break;
            }
            c = toc.toRGBColor(shape);
        }
        int   r = c.getRed();
        int   g = c.getGreen();
        int   b = c.getBlue();
        // This local shadows the field and holds the parameter as a fraction of 255.
        final double   value = bgrx / 255.0;

        // 0x100 scales toward black and 0x200 blends toward white. 0x300 and 0x400 add or subtract
        // the parameter, 0x500 subtracts each channel from it, and 0x600 thresholds each channel
        // against it. An unlisted mapping leaves the color unchanged. Example: 0x100 with
        // parameter 128 on r = 200 gives round(200 × 0.502) = 100.
        switch(mapping) {

            case 0x0000 :
                //normal
                break;

            case 0x0100 :
                r = (int)Math.round(r * value);
                g = (int)Math.round(g * value);
                b = (int)Math.round(b * value);
                break;

            case 0x0200 :
                r = (int)Math.round(r * value + 255 * (1 - value));
                g = (int)Math.round(g * value + 255 * (1 - value));
                b = (int)Math.round(b * value + 255 * (1 - value));
                break;

            case 0x0300 :
                r += bgrx;
                g += bgrx;
                b += bgrx;
                break;

            case 0x0400 :
                r -= bgrx;
                g -= bgrx;
                b -= bgrx;
                break;

            case 0x0500 :
                r = bgrx - r;
                g = bgrx - g;
                b = bgrx - b;
                break;

            case 0x0600 :
                r = (r < bgrx) ? 0 : 255;
                g = (g < bgrx) ? 0 : 255;
                b = (b < bgrx) ? 0 : 255;
                break;
        }

        // Adding, subtracting or reverse-subtracting can leave the range. The channels are clamped
        // here before the flags read them, and Color's constructor rejects values outside 0 to
        // 255.
        r = Math.max(r, 0);
        g = Math.max(g, 0);
        b = Math.max(b, 0);

        r = Math.min(r, 255);
        g = Math.min(g, 255);
        b = Math.min(b, 255);

        // Flag 0x8000 turns the color to gray using weights 0.3, 0.59 and 0.11. For example, (255,
        // 0, 0) becomes (76, 76, 76).
        if((flag & 0x8000) != 0) {
            g = (int)(0.3 * r + 0.59 * g + 0.11 * b);
            r = g;
            b = g;
        }

        // Flag 0x4000 flips bit 7 of each channel, so 200 becomes 72. This runs after the gray
        // step and before inversion.
        if((flag & 0x4000) != 0) {
            r = r ^ 0x80;
            g = g ^ 0x80;
            b = b ^ 0x80;
        }

        // Flag 0x2000 inverts each channel, so 72 becomes 183.
        if((flag & 0x2000) != 0) {
            r = 0xFF - r;
            g = 0xFF - g;
            b = 0xFF - b;
        }
        
        r = Math.max(r, 0);
        g = Math.max(g, 0);
        b = Math.max(b, 0);

        r = Math.min(r, 255);
        g = Math.min(g, 255);
        b = Math.min(b, 255);

        return new Color(r, g, b);
    }
}
