package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelXorXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.drawing.LineFormat;

/**
 * the renderer utility class for line object.
 */
final class LineRenderer {

    /**
     * private constructor.
     */
    private LineRenderer() {
    }
    
    /**
     * Draws a line, with its compound style and arrow heads when requested.
     * 
     * @param canvas the canvas to draw
     * @param lf the line format
     * @param p the path of the line
     * @param paint the paint to draw with
     * @param drawHead whether the line format (compound style and arrow heads) is applied
     */
    static void drawLine(Canvas canvas, LineFormat lf, Path p, Paint paint, boolean drawHead) {
        if (drawHead) {
            int start = lf.getStartArrowHead();
            float startLength = getLineEndLength(lf.getStartArrowLength());
            float startWidth =  getLineEndWidth(lf.getStartArrowWidth());
            
            int end = lf.getEndArrowHead();
            float endLength = getLineEndLength(lf.getEndArrowLength());
            float endWidth =  getLineEndWidth(lf.getEndArrowWidth());
            int compoundStyle = lf.getCompoundStyle();
            
            // A null or empty path or a missing canvas or paint draws nothing in this branch.
            if (canvas != null && p != null && !p.isEmpty() && paint != null) {
                RectF clipBounds = new RectF(canvas.getClipBounds());
                
                int saved = -1;
                int alpha = paint.getAlpha();
                
                // draw opaque into an alpha layer so the line and its heads are composited once
                if (alpha != 255) {
                    saved = canvas.saveLayerAlpha(clipBounds, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                }
                
                Paint paint1 = new Paint(paint);
                // Parts are drawn opaque inside the layer; drawn with their own alpha, overlapping
                // head and line would look darker.
                paint1.setAlpha(255);
                LineEndStyle startStyle = LineEndStyle.get(start);
                LineEndStyle endStyle = LineEndStyle.get(end);
                
                float strokeWidth = paint1.getStrokeWidth();
                // With no heads the whole path is drawn without measuring it.
                if (LineEndStyle.NONE.equals(startStyle) && LineEndStyle.NONE.equals(endStyle)) {
                    LineRenderer.drawCompoundLine(canvas, paint1, compoundStyle, p, strokeWidth);
                } else {
                    PathMeasure pm = new PathMeasure(p, false);
                    float length = pm.getLength();

                    // Cut and trim distances scale with the head size, e.g. a TRIANGLE with length
                    // factor 6 and stroke 2 cuts 0.9 * 6 * 2 = 10.8 from the line.
                    float startCutPoint = startStyle.cp * startLength * strokeWidth;
                    float startTrimPoint = startStyle.tp * startLength * strokeWidth;
                    
                    float endCutPoint = endStyle.cp * endLength * strokeWidth;
                    float endTrimPoint = endStyle.tp * endLength * strokeWidth;
                    

                    Path line = new Path();
                    // If the cuts overlap on a short path no segment exists and only the heads are
                    // drawn.
                    if(pm.getSegment(startCutPoint, length - endCutPoint, line, true)){
                        LineRenderer.drawCompoundLine(canvas, paint1, compoundStyle, line, strokeWidth);
                    }

                    if (!LineEndStyle.NONE.equals(startStyle)) {
                        Matrix m = getTangentMatrix(pm, startTrimPoint, true);
                        Matrix scale = new Matrix();
                        // The unit head path is scaled so its length and width become multiples of
                        // the stroke width.
                        float sx = startLength * strokeWidth;
                        float sy = startWidth * strokeWidth;
                        scale.setScale(sx, sy);

                        Path tmp = new Path();
                        startStyle.path.transform(scale, tmp);

                        Paint p1 = startStyle.getPaint(paint1);

                        int s = canvas.save();
                        canvas.concat(m);
                        canvas.drawPath(tmp, p1);
                        canvas.restoreToCount(s);
                    }

                    if (!LineEndStyle.NONE.equals(endStyle)) {
                        // The end head's direction is sampled measured back from the end of the
                        // path.
                        Matrix m = getTangentMatrix(pm, length - endTrimPoint, false);
                        Matrix scale = new Matrix();
                        float sx = endLength * strokeWidth;
                        float sy = endWidth *  strokeWidth;
                        scale.setScale(sx, sy);

                        Path tmp = new Path();
                        endStyle.path.transform(scale, tmp);

                        Paint p1 = endStyle.getPaint(paint1);

                        int s = canvas.save();
                        canvas.concat(m);
                        canvas.drawPath(tmp, p1);
                        canvas.restoreToCount(s);
                    }
                }
                
                // restore
                if (alpha != 255) {
                    canvas.restoreToCount(saved);
                }
            }
        } else {
            canvas.drawPath(p, paint);
        }
    }
    
    /**
     * Returns the length factor of a line end.
     * 
     * @param lineEnd the length type of the line end
     * @return the length factor, relative to the stroke width
     */
    private static float getLineEndLength(int lineEnd){
        switch(lineEnd){
        // Type 0 gives 4, type 2 gives 10, and every other value, including unknown ones, gives 6
        // stroke widths.
        case 0:
            return 4;
        case 2:
            return 10;
        default:
            return 6;
        }
    }
    
    /**
     * Returns the width factor of a line end.
     * 
     * @param lineEnd the width type of the line end
     * @return the width factor, relative to the stroke width
     */
    private static float getLineEndWidth(int lineEnd){
        switch(lineEnd){
        case 0:
            return 4;
        case 2:
            return 10;
        default:
            return 6;
        }
    }

    /**
     * Returns a tangent matrix for head/tail.
     *
     * @param pm the path measurer.
     * @param trimPoint the trim point of head/tail.
     * @param isStart whether the matrix is for the start of the path or for its end.
     * @return the tangent matrix.
     */
    private static Matrix getTangentMatrix(PathMeasure pm, float trimPoint, boolean isStart) {
        Matrix m = new Matrix();
        float[] point = new float[2];
        // If the end position cannot be found an identity matrix is returned.
        if (isStart ? PathUtilities.getStartPosition(pm, point) : PathUtilities.getEndPosition(pm, point)) {
            float x1 = point[0];
            float y1 = point[1];
            float x2;
            float y2;

            // The head points from the sampled point toward the end point; if sampling fails the
            // opposite end is used, and if that fails too the angle is atan2(0, 0), which is 0.
            if (PathUtilities.getPosition(pm, trimPoint, point)) {
                x2 = point[0];
                y2 = point[1];
            } else if (isStart ? PathUtilities.getEndPosition(pm, point) : PathUtilities.getStartPosition(pm,
                    point)) {
                x2 = point[0];
                y2 = point[1];
            } else {
                x2 = x1;
                y2 = y1;
            }

            // Rotation is applied before translation so the head turns about its tip before moving
            // to the path end.
            m.postRotate((float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2)));
            m.postTranslate(x1, y1);
        }

        return m;
    }
    
    /**
     * Draws a path with the given compound style.<br>
     * 
     * @param canvas
     *            the canvas to draw
     * @param paint
     *            the paint to draw with
     * @param compoundStyle
     *            the compound style: 1 to 3 draw two lines, 4 draws three lines,
     *            any other value draws a single line
     * @param path
     *            the path to draw
     * @param strokeWidth
     *            the total width of the line
     */
    static void drawCompoundLine(Canvas canvas, Paint paint, int compoundStyle, Path path, float strokeWidth) {
        Xfermode xfermodePrior = paint.getXfermode();
        switch (compoundStyle) {
        case 1:
        case 2:
        case 3: {
            paint.setStrokeWidth(strokeWidth);

            // draw the line as symmetric as possible..
            canvas.drawPath(path, paint);
            // The XOR with white clears the middle of the thick stroke, leaving two lines each one
            // third of the width.
            paint.setXfermode(new PixelXorXfermode(Color.WHITE));

            strokeWidth = strokeWidth / 3f;
            paint.setStrokeWidth(strokeWidth);
            break;
        }
        case 4: {
            paint.setStrokeWidth(strokeWidth);

            // draw the line as symmetric as possible..
            canvas.drawPath(path, paint);
            paint.setXfermode(new PixelXorXfermode(Color.WHITE));
            // The inner two-thirds is XORed out, then a normal one-third stroke is drawn in the
            // center, giving three lines.
            paint.setStrokeWidth(strokeWidth * 2f / 3f);
            canvas.drawPath(path, paint);
            
            paint.setXfermode(null);
            paint.setStrokeWidth(strokeWidth / 3f);
            break;
        }
        }
        // if style is normal, draw just once..
        canvas.drawPath(path, paint);
        // The incoming Xfermode is restored, but the stroke width stays at the last value set.
        paint.setXfermode(xfermodePrior);
    }
}
