package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.tf.cvchart.view.abs.ChartLineGraphics;

import java.awt.Shape;

/**
 * Line drawing on an Android Canvas. The paint only strokes, with butt caps and miter joins.
 */
public final class AndroidChartLineGraphics extends ChartLineGraphics {

    /**The Paint object */
    private Paint paint;
    
    /**
     * Constructs an AndroidChartLineGraphics.
     */
    public AndroidChartLineGraphics() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
    }
    
    /**
     * Creates the LinePatternGraphics that has the real Graphics and Image.
     * @return the Graphics
     */
    @Override
    protected final LinePatternGraphics<Canvas, Bitmap> createLinePatternGraphics() {
        return new AndroidLinePatternGraphics();
    }
    
    /**
     * Draws a line, using the current color, between the points 
     * <code>(x1, y1)</code> and <code>(x2, y2)</code> in this graphics context's coordinate system. 
     * @param x1 The first point's x coordinate.
     * @param y1 The first point's y coordinate.
     * @param x2 The second point's x coordinate.
     * @param y2 The second point's y coordinate.
     */
    @Override
    protected final void drawLine(double x1, double y1, double x2, double y2) {
        ((Canvas) g).drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint);
    }
    
    /**
     * Strokes an outline of the shape and draws it by the graphics object.
     * @param shape
     */
    @Override
    protected final void drawStroke(Shape shape) {
        // Draws straight away because toPath returns a shared path that the next conversion
        // overwrites.
        Path path = AndroidChartGraphics.toPath(shape);
        ((Canvas) g).drawPath(path, paint);
    }
    
    /**
     * Returns the width of the stroke according to the type.
     * @param wType 
     * @return the width of the stroke
     */
    @Override
    protected final float getStrokeWidth(short wType) {
        float f;
        switch (wType) {
        // Thin widths give a one-pixel line with anti-alias on, and a zero-width hairline with it
        // off; unknown types are treated the same way.
        case -1:
        case 0:
            f = paint.isAntiAlias() ? 1 : 0;
            break;
        case 1:
            f = 2;
            break;
        case 2:
            f = 3;
            break;
        default:
            f = paint.isAntiAlias() ? 1 : 0;
            break;
        }
        return f;
    }
    
    /**
     * Sets the AntiAlias.
     * @param antiAlias 
     */
    @Override
    public final void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
    }
    
    /**
     * Sets the color of the line.
     * @param color The color.
     */
    @Override
    protected final void setColor(int color) {
        paint.setColor(color);
    }
    
    /**
     * Sets the stroke width and the dash intervals of the line.
     * @param width The stroke width.
     * @param intervals The dash intervals, or null for a solid line.
     */
    @Override
    protected final void setStroke(float width, float[] intervals) {
        paint.setStrokeWidth(width);
        
        if (intervals != null) {
            // Dash phase 0 starts the pattern at the start of each path.
            paint.setPathEffect(new DashPathEffect(intervals, 0));
        } else if (paint.getPathEffect() != null) {
            paint.setPathEffect(null);
        }
    }
    
    /**
     * Sets the texture to draw line.
     * @param texture The texture.
     */
    @Override
    protected final void setTexture(Object texture) {
        // A non-Bitmap texture would fail this cast; null removes any texture shader so the line
        // uses its plain colour.
        Bitmap bitmap = (Bitmap) texture;
        if(bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else if (paint.getShader() != null) {
            paint.setShader(null);
        }
    }
    
    /**
     * Builds the small repeating bitmap used as a line texture.
     */
    private static final class AndroidLinePatternGraphics extends ChartLineGraphics.LinePatternGraphics  {
        
        /** The paint object */
        private Paint paint;
        
        /**
         * Construct the AndroidLinePatternGraphics
         */
        private AndroidLinePatternGraphics() {
            paint = new Paint();
        }
        
        /**
         * Clears the whole image with the given color.
         * @param bgColor The background color.
         */
        @Override
        public final void clear(int bgColor) {
            ((Canvas) textureGraphics).drawColor(bgColor);
        }
        
        /**
         * Creates an 8x8 image; the given size is ignored.
         * @param width The width.
         * @param height The height.
         * @return the Image
         */
        @Override
        protected final Object createImage(int width, int height) {
            // Always 8x8 in ARGB_4444, whatever size is asked for.
            return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_4444);
        }
        
        /**
         * Draws a point on the position(x, y).
         * @param x The x coordinate.
         * @param y The y coordinate.
         */
        @Override
        public final void drawPoint(int x, int y) {
            ((Canvas) textureGraphics).drawPoint(x, y, paint);
        }
        
        /**
         * Gets the graphic object of the image.
         * @param image
         * @return the Graphics
         */
        @Override
        protected final Object getImageGraphics(Object image) {
            return new Canvas((Bitmap) image);
        }
        
        /**
         * Gets the height of the image.
         * @param image
         * @return the height of the image
         */
        @Override
        protected final int getImageHeight(Object image) {
            return ((Bitmap) image).getHeight();
        }
        
        /**
         * Gets the width of the image.
         * @param image
         * @return the width of the image
         */
        @Override
        protected final int getImageWidth(Object image) {
            return ((Bitmap) image).getWidth();
        }
        
        /**
         * Sets the color.
         * @param color
         */
        @Override
        public final void setColor(int color) {
            paint.setColor(color);
        }
    }
}
