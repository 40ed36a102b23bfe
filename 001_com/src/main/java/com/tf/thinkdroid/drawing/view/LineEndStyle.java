package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * the class representing the shape of a line end.
 *
 */
enum LineEndStyle {
    /**
     * cp is how far, in head lengths, the line is shortened under the head; tp is where, in head
     * lengths, the head's direction is sampled.
     */
    NONE(0, 0f, 0f),
    TRIANGLE(1, 0.9f, 1f),
    STEALTH(2, 0.5f, 0.5f),
    DIAMOND(3, 0f, 0.5f),
    OVAL(4, 0f, 0.5f),
    ARROW(5, 0.5f, 0.1f);

    final int type;
    final float cp;
    final float tp;

    /**
     * the path for drawing this shape.
     */
    final Path path;

    private LineEndStyle(int type, float cp, float tp) {
        this.type = type;
        this.cp = cp;
        this.tp = tp;
        Path p = null;
        switch (type) {

        // Paths are in units of the head length (x) and width (y); the tip is at the origin and
        // the head extends toward negative x, back along the line.
        case 1:
            p = new Path();
            p.moveTo(0f, 0f);
            p.lineTo(-1f, 0.5f);
            p.lineTo(-1f, -0.5f);
            p.close();
            break;
        case 2:
            p = new Path();
            p.moveTo(0f, 0f);
            p.lineTo(-1f, 0.5f);
            p.lineTo(-0.5f, 0f);
            p.lineTo(-1f, -0.5f);
            p.close();
            break;
        case 3:
            p = new Path();
            p.moveTo(0.5f, 0f);
            p.lineTo(0f, 0.5f);
            p.lineTo(-0.5f, 0f);
            p.lineTo(0f, -0.5f);
            p.close();
            break;
        case 4:
            p = new Path();
            p.addCircle(0f, 0f, 0.5f, Path.Direction.CW);
            break;
        case 5:
            p = new Path();
            // The open arrow is an unclosed chevron drawn as a stroke, with its tip 0.35 behind
            // the line end.
            p.moveTo(-1.35f, -0.65f);
            p.lineTo(-0.35f, 0f);
            p.lineTo(-1.35f, 0.65f);
            break;
        }
        path = p;
    }

    /**
     * returns the LineEndStyle.<br>
     * it returns LineEndStyle.NONE, when fails to find the style of the given type.
     *
     * @param type the type of the shape.
     * @return the LineEndStyle object.
     */
    static LineEndStyle get(int type) {
        LineEndStyle[] shapes = values();
        for (LineEndStyle shape : shapes) {
            if (shape.type == type) {
                return shape;
            }
        }
        // Unknown types fall back to NONE, whose path is null, so callers must not draw NONE.
        return NONE;
    }

    /**
     * returns a paint object which can be used to draw this line end shape.
     * @param base the base paint for this line end shape.
     * @return the new paint.
     */
    final Paint getPaint(Paint base) {
        // A copy is returned so the caller's paint is never modified.
        Paint ret = new Paint(base);

        if (equals(ARROW)) {
            ret.setStyle(Paint.Style.STROKE);
            ret.setStrokeCap(Paint.Cap.ROUND);
            ret.setStrokeJoin(Paint.Join.MITER);
            // Dash effects are cleared so an open arrow on a dashed line is drawn solid.
            ret.setPathEffect(null);
        } else {
            ret.setStyle(Paint.Style.FILL);           
        }
        return ret; 
    }

}
