package com.tf.thinkdroid.drawing.util;

import android.graphics.Path;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A utility class to convert drawing model types into Android graphics types.<br>
 *  
 */
public final class TypeConverter {
    
    private TypeConverter() {}

    /**
     * Changes the color type and the alpha value into an ARGB color value;
     * @param c the color type
     * @param alpha the alpha to make the transparency{@code 0.0~1.0}
     * @param s the current shape
     * @return the ARGB color value
     */
    public static int convert(MSOColor c, double alpha, IShape s) {
        // Alpha is scaled to 0..255 and clamped, so 0.5 gives 128 and values outside 0.0..1.0
        // saturate.
        int alphaValue = Math.max(0, Math.min((int) Math.round(255 * alpha), 255));
        // The alpha byte of the model color is dropped and replaced by the computed one.
        return (c.toRGBColor(s).getRGB() & 0x00ffffff) | (alphaValue << 24);
    }

    /**
     * Translates the {@link GeneralPath} into {@link Path}
     * @param p the GeneralPath
     * @return the converted Path
     * @see PathIterator
     */
    public static Path convert(GeneralPath p) {

        Path res = new Path();
        // A null transform yields the path coordinates unchanged.
        PathIterator pi = p.getPathIterator(null);
        // Six floats hold the largest segment, a cubic with two control points and an end point.
        float[] points = new float[6];

        while (!pi.isDone()) {
            switch (pi.currentSegment(points)) {
            case PathIterator.SEG_MOVETO:
                res.moveTo(points[0], points[1]);
                break;
            case PathIterator.SEG_LINETO:
                res.lineTo(points[0], points[1]);
                break;
            case PathIterator.SEG_QUADTO:
                res.quadTo(points[0], points[1], points[2], points[3]);
                break;
            case PathIterator.SEG_CUBICTO:
                res.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);
                break;
            case PathIterator.SEG_CLOSE:
                res.close();
                break;
            }
            pi.next();
        }
        // Even-odd filling is applied to every converted path, whatever winding rule the source
        // path used.
        res.setFillType(Path.FillType.EVEN_ODD);
        return res;
    }
}
