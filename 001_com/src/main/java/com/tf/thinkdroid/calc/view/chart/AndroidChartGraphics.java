package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartLineGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.util.PictureUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.util.FormatHelper;
import com.tf.thinkdroid.calc.util.IntStack;
import com.tf.thinkdroid.calc.view.util.MultiStyledText;
import com.tf.thinkdroid.calc.view.util.PaintUtils;
import com.tf.thinkdroid.calc.view.util.StyledText;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

/**
 * Chart graphics backed by an Android Canvas. The Paint objects are reused across calls, so every
 * method that changes a paint for one draw puts it back afterwards; textPaint is always reset from
 * defaultTextPaint.
 */
public final class AndroidChartGraphics extends ChartGraphics<Canvas> {
    
    /**
     * Scratch buffer for PathIterator.currentSegment; six floats hold the largest segment, a cubic
     * with two control points and an end point.
     */
    private static float[] coordinates = new float[6];
    
    /**
     * Shared path returned by toPath. Being static, it is shared by every instance, so conversions
     * must not overlap across threads.
     */
    private static Path path = new Path();
    
    /** The paint */
    private Paint paint;
    
    /** The text paint */
    private Paint textPaint;
    
    /** The default text paint */
    private Paint defaultTextPaint;
    
    /** The FontMetrics */
    private Paint.FontMetrics tempFontMetrics;
    
    /** The clip rectangle */
    private Rect clipRect;
    
    /** The save counts of the saved clips */
    private IntStack clipStack = new IntStack(4);
    
    private FormatHelper formatter = new FormatHelper();
    
    /**
     * Constructs a AndroidChartGraphics.
     * @param book ABook
     */
    public AndroidChartGraphics(ABook book) {
        super(book);
        
        this.tempFontMetrics = new Paint.FontMetrics();
        this.clipRect = new Rect();
        this.paint = new Paint();
        this.textPaint = new Paint();
        this.defaultTextPaint = new Paint();
        
    }
    
    /**
     * Fill a shape using the specific shader
     */
    private void fillShape(Shape shape, Shader shader) {
        // The returned path is the shared one, so it must be drawn before toPath is called again.
        Path path = toPath(shape);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        g.drawPath(path, paint);
        // Clearing the shader keeps later colour fills from picking up this gradient or bitmap.
        paint.setShader(null);
    }
    
    /**
     * Converts the java.awt.Shape to the android.graphics.Path.
     * The returned path is shared and reset on every call.
     * @param shape
     * @return
     */
    public static Path toPath(Shape shape) {
        // Each call resets and overwrites this path, so a caller holding an earlier result sees it
        // change.
        Path path = AndroidChartGraphics.path;
        float[] coordinates = AndroidChartGraphics.coordinates;
        path.reset();
        // A null transform passes the shape's own coordinates through unchanged.
        PathIterator pathIterator = shape.getPathIterator(null);
        while (!pathIterator.isDone()) {
            switch (pathIterator.currentSegment(coordinates)) {
            case PathIterator.SEG_MOVETO:
                path.moveTo(coordinates[0], coordinates[1]);
                break;
                
            case PathIterator.SEG_LINETO:
                path.lineTo(coordinates[0], coordinates[1]);
                break;
                
            case PathIterator.SEG_QUADTO:
                path.quadTo(coordinates[0], coordinates[1], coordinates[2], coordinates[3]);
                break;
                
            case PathIterator.SEG_CUBICTO:
                path.cubicTo(coordinates[0], coordinates[1], coordinates[2], coordinates[3],
                        coordinates[4], coordinates[5]);
                break;
                
            case PathIterator.SEG_CLOSE:
                path.close();
                break;
            }
            pathIterator.next();
        }
        return path;
    }

    /**
     * Modifies this graphics context's clip to the intersection of the current 
     * clip and the specified rectangle.
     * @param x The x coordinate of the rectangle to intersect the clip with.
     * @param y The y coordinate of the rectangle to intersect the clip with.
     * @param width The width of the rectangle to intersect the clip with.
     * @param height The height of the rectangle to intersect the clip with.
     */
    @Override
    public final void clipRect(int x, int y, int width, int height) { 
        // Canvas takes right and bottom edges rather than a size, e.g. x=10, width=20 gives
        // right=30.
        g.clipRect(x, y, x + width, y + height);
    }
    
    /**
     * Creates new ChartLineGraphics.
     * @return the new ChartLineGraphics
     */
    @Override
    public final ChartLineGraphics<Canvas, Bitmap> createLineGraphics() {
        return new AndroidChartLineGraphics();
    }
    
    /**
     * Draws the outline of a specified shape into this graphics context. 
     * The way how the shape's outline is rendered depends on the attributes 
     * defined by the graphics context.
     * @param shape The shape to draw.
     * @param color The color of the shape. 
     */
    @Override
    public final void drawShape(Shape shape, int color) {
        Path path = toPath(shape);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        g.drawPath(path, paint);
    }
    
    /**
     * Draws the chart text inside the specified bounds.
     * @param info The text paint information.
     * @param rectangle The bounds.
     */
    @Override
    public final void drawText(ChartTextPaintInfo info, Rectangle rectangle) {
        AttributedChartText chartText = info.chartText;
        Strun[] m_textRuns = chartText.m_textRuns;
        String m_text = chartText.m_text;
        CellFont cellFont = info.cellFont;
        Palette m_palette = info.m_palette;
        float zoomRatio = info.zoomRatio;
        int hAlign = info.hAlign;
        int vAlign = info.vAlign;
        int x = rectangle.x;
        int y = rectangle.y;
        int width = rectangle.width;
        int height = rectangle.height;
        
        boolean skipWrapping = false;
        
        
        // A non-zero format index means the raw text goes through the formatter before it is
        // drawn.
        if (chartText.m_formatStrIndex != 0) {
            formatter.prepare(m_text.toCharArray());
            m_text = formatter.getFormattedText();
        }
        // Local copy of the target canvas, so both branches draw to the same canvas.
        Canvas g = this.g;
     
        if (m_textRuns != null) {
            // MultiStyledText starts from the default text paint, so runs inherit the zoomed
            // default size.
            MultiStyledText e = new MultiStyledText(defaultTextPaint, zoomRatio);
            ArrayList<MultiStyledText> list = PaintUtils.buildMultiStyledText(e, info.m_cellFontMgr, cellFont, m_text, m_textRuns, zoomRatio);
            StyledText text0 = e.getText(0);
            Paint textPaint = text0.getTextPaint();
            CellFont cellFont2 = text0.getCellFont();
            // A null list means the runs fit in one MultiStyledText, so that single text is drawn
            // with the wrapping flag.
            if (list == null) {
                PaintUtils.drawMultiStyledText(g, textPaint, e, cellFont2, m_palette, zoomRatio, 0, 0.0F, hAlign, vAlign, x, y, width, height, false, skipWrapping);
            } else {
                PaintUtils.drawMultiStyledText(g, textPaint, list, cellFont2, m_palette, zoomRatio, 0, 0.0F, hAlign, vAlign, x, y, width, height, false);
            }
        } else {
            // Plain text path: only the colour is set here, and textPaint is restored afterwards
            // so the next caller starts clean.
            textPaint.setColor(m_palette.getRGB(cellFont.getFontColor()));
            if (m_text.indexOf('\n') >= 0) {
                // Splitting on line feeds draws each line separately; text with no line feed goes
                // to the single-line overload.
                PaintUtils.drawStyledText(g, textPaint, m_text.split("\n"), cellFont, zoomRatio, 0, 0.0F, hAlign, vAlign, x, y, width, height, false);
            } else {
                PaintUtils.drawStyledText(g, textPaint, m_text, cellFont, zoomRatio, 0, 0.0F, hAlign, vAlign, x, y, width, height, false, false);
            }
            textPaint.set(defaultTextPaint);
        }

    }
    
    /**
     * Draws a black fill at the given alpha (0-255) as a shadow, then restores full opacity so
     * later colour fills are opaque.
     */
    @Override
    public final void fillAlphaShadow(Shape shape, int alpha) {
        Path path = toPath(shape);
        paint.setColor(Color.BLACK);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.FILL);
        g.drawPath(path, paint);
        paint.setAlpha(255);
    }
    
    /**
     * Fill FillEffect to Shape
     */
    @Override
    protected final void fillEffect(Shape shape, FillEffectFormat format) {
        IShape shape2 = format.getShape();
        FillFormat fillFormat = shape2.getFillFormat();
        
        // Opacity is a fraction scaled to 0-255, e.g. 0.5 gives alpha 127 after truncation.
        int fillColor = fillFormat.getColor().toRGBColor(shape2, (int) (fillFormat.getOpacity() * 0xff)).getRGB();
        int fillColor2 = fillFormat.getSecondColor().toRGBColor(shape2, (int) (fillFormat.getSecondOpacity() * 0xff)).getRGB();

        Rectangle bound = shape.getBounds();

        // Centre of the bounds, used as the transform origin and as the radial gradient centre,
        // e.g. x=10, width=20 gives 20.
        float x = (float) (bound.x+bound.width/2.0);
        float y = (float) (bound.y+bound.height/2.0);

        GradientColorElement[] gradElemArray = fillFormat.getGradientColors();
        // With gradient stops, the first and last stop colours replace the two fill colours used
        // by the gradient cases below.
        if (gradElemArray != null) {
            int[] colors = new int[gradElemArray.length];
            float[] offsets = new float[gradElemArray.length];
            // setting the bias (the first offset should be always zero)
            offsets[0] = 0f;
            // converting
            for (int i=0; i<gradElemArray.length; i++) {
                colors[i] = gradElemArray[i].c.toRGBColor(shape2).getRGB();
                if (i != colors.length - 1) {
                    // Each offset holds the gap from the previous stop, not its absolute position,
                    // e.g. positions 0, 0.3, 1 give 0, 0.3, 0.7.
                    offsets[i+1] = (float) (gradElemArray[i+1].pos - gradElemArray[i].pos);
                }
            }
            fillColor = colors[0];
            fillColor2 = colors[colors.length-1];
        } else {
            int[] colors = {fillColor, fillColor2};
            float[] offsets = {0f, 1f};
        }

        Shape transformedShape = null;
        // The shape's own transform is taken about the bounds centre; the solid and image fills
        // use it, the gradient fills do not.
        AffineTransform transform = TransformUtil.getTransform(shape2, x, y);
        
        int width2, height2;
        // The larger side of the bounds, used as the radial radius so the gradient covers the
        // whole bounds.
        if (bound.height > bound.width) {
            width2 = height2 = bound.height;
        } else {
            width2 = height2 = bound.width;
        }
        
        // Fill type selects solid (0 and unknown types), image fills (1 to 3), linear gradient (4,
        // 7) or radial gradient (5, 6).
        switch (fillFormat.getType()) {
        case 0:
            transformedShape = null;
            if (transformedShape == null) {
                transformedShape = transform.createTransformedShape(shape);
            }
            fillShape(transformedShape, fillColor);
            break;
            
        case 1:
            transformedShape = null;
            {
                if (transformedShape == null) {
                    transformedShape = transform.createTransformedShape(shape);
                }
                
                Bitmap bitmap = null;
                if(fillFormat != null) {
                    // A non-negative image index selects a built-in pattern in the two fill
                    // colours; otherwise the picture stored on the fill format is used.
                    if(fillFormat.getImageIndex() >= 0){
                        bitmap = DrawingImageManager.getPatternBitmap(
                                fillFormat.getImageIndex(), 
                                shape2, 
                                fillFormat.getColor().toRGBColor(shape2), 
                                fillFormat.getSecondColor().toRGBColor(shape2), 
                                null);
                    } else {
                        TFPicture dataData = (TFPicture)fillFormat.getAdditionalProperty(FillFormat.IMAGE_INDEX);
                        bitmap = DrawingImageManager.getBitmap(dataData, PictureUtil.getImageProperties(shape2), null);
                    }
                }
                
                // With no bitmap, the fill falls back to the solid first colour.
                if (bitmap != null) { 
                    fillShape(transformedShape, new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                } else {
                    fillShape(transformedShape, fillColor);
                }
            }
            break;
            
        case 2:
            transformedShape = null;
            {
                if (transformedShape == null) {
                    transformedShape = transform.createTransformedShape(shape);
                }
                
                Bitmap bitmap0 = null;
                if(fillFormat != null) {
                    if(fillFormat.getImageIndex() >= 0){
                        bitmap0 = DrawingImageManager.getPatternBitmap(
                                fillFormat.getImageIndex(), 
                                shape2, 
                                fillFormat.getColor().toRGBColor(shape2), 
                                fillFormat.getSecondColor().toRGBColor(shape2), 
                                null);
                    } else {
                        TFPicture imageData = (TFPicture)fillFormat.getAdditionalProperty(FillFormat.IMAGE_INDEX);
                        bitmap0 = DrawingImageManager.getBitmap(imageData, PictureUtil.getImageProperties(shape2), null);
                    }
                }
                
                if (bitmap0 != null) { 
                    fillShape(transformedShape, new BitmapShader(bitmap0, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                } else {
                    fillShape(transformedShape, fillColor);
                }
            }
            break;
            
        case 3:
            transformedShape = null;
            {
                if (transformedShape == null) {
                    transformedShape = transform.createTransformedShape(shape);
                }
                
                Bitmap bitmap = null;
                if(fillFormat != null) {
                    if(fillFormat.getImageIndex() >= 0){
                        bitmap = DrawingImageManager.getPatternBitmap(
                                fillFormat.getImageIndex(), 
                                shape2, 
                                fillFormat.getColor().toRGBColor(shape2), 
                                fillFormat.getSecondColor().toRGBColor(shape2), 
                                null);
                    } else {
                        TFPicture imageData = (TFPicture)fillFormat.getAdditionalProperty(FillFormat.IMAGE_INDEX);
                        bitmap = DrawingImageManager.getBitmap(imageData, PictureUtil.getImageProperties(shape2), null);
                    }
                }
                
                if (bitmap != null) { 
                    // This fill clamps at the bitmap edges instead of tiling, so the edge pixels
                    // stretch past the bitmap.
                    fillShape(transformedShape, new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                } else {
                    fillShape(transformedShape, fillColor);
                }
            }
            break;
            
        case 4:
        case 7:
            // The gradient runs along the bounds diagonal from top-left to bottom-right.
            fillLinearGradient(shape, bound.x, bound.y, fillColor, bound.x+bound.width, bound.y+bound.height, fillColor2);
            break;
            
        case 5:
            fillRadialGradient(shape, x, y, height2, fillColor, fillColor2);
            break;
        case 6:
            fillRadialGradient(shape, x, y, height2, fillColor, fillColor2);
            break;
            
        default:
            // default solid
            transformedShape = null;
            if (transformedShape == null) {
                transformedShape = transform.createTransformedShape(shape);
            }
            fillShape(transformedShape, fillColor);
            break;
        }
    }

    /**
     * Fill the empty pattern; nothing is drawn.
     */
    @Override
    public final void fillEmptyPattern() {
    }

    /**
     * Fill the linear gradient
     */
    @Override
    protected final void fillLinearGradient(Shape shape, float x1, float y1, int color1, float x2, float y2, int color2) {
        fillShape(shape, new LinearGradient(x1, y1, x2, y2, color1, color2, Shader.TileMode.CLAMP));
    }

    /**
     * Fill the radial gradient
     */
    @Override
    protected final void fillRadialGradient(Shape shape, float centerX, float centerY, float radius, int centerColor, int edgeColor) {
        fillShape(shape, new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP));
    }

    /**
     * Fills the interior of a specified shape. 
     * The rendering attributes applied include the clip, transform, paint or 
     * color, and composite attributes.
     * @param shape The shape to fill.
     * @param color The fill color.
     */
    @Override
    public final void fillShape(Shape shape, int color) {
        Path path = toPath(shape);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        g.drawPath(path, paint);
    }

    /**
     * Gets the width of specified string using the specified font.
     * 
     * @param fontIndex
     *            The font index of the specified font number.
     * @param s
     *            The string to measure.
     * 
     * @return The length of specified string.
     */
    @Override
    public final int getDisplayStringWidth(int fontIndex, String s) {
        CellFont cf = getFont(fontIndex);
        PaintUtils.injectBasicStyles(textPaint, cf, zoomRatio);
        // Adds the cell horizontal margin on both sides to the text advance, then truncates to
        // int.
        int width = (int) (PaintUtils.calcCellHorizontalMargin(textPaint, zoomRatio) * 2 + textPaint.measureText(s));
        textPaint.set(defaultTextPaint);
        return width;
    }
    
    /**
     * Returns the total height of a font.
     * @param font The font to get the height. 
     * @return The total height of the font.
     */
    @Override
    protected final float getFontHeight(CellFont font) {
        // adjust the font size for the display DPI
        textPaint.setTextSize(CellFont.calcScrFontSize(font.getSize(), zoomRatio));
        textPaint.getFontMetrics(tempFontMetrics);
        textPaint.set(defaultTextPaint);

        // Ascent is negative in Android metrics, so negating it gives the full line height with
        // descent and leading.
        return -tempFontMetrics.ascent + tempFontMetrics.descent + tempFontMetrics.leading;
    }
    
    /**
     * Gets the font metrics of the specified font.
     * @param fontIndex The index of the font.
     * @return The font metrics.
     */
    @Override
    public final FontMetrics getFontMetrics(int fontIndex) {
        CellFont f = getFont(fontIndex);
        PaintUtils.injectBasicStyles(textPaint, f, zoomRatio);
        // A new FontMetrics object is taken, so later changes to textPaint do not affect the
        // returned metrics.
        FontMetrics metrics = new AndroidFontMetrics(textPaint.getFontMetrics());
        textPaint.set(defaultTextPaint);
        return metrics;
    }
    
    /**
     * Returns a height of the specified string.
     * @param text The specified string.
     * @param fontIndex The font index of the specified font number.
     * @param isFixedHeight If this is false, the height will be reduced to 
     * the height of the text.
     * @return The height of the specified string. 
     */
    @Override
    public final double getStringHeight(String text, int fontIndex, boolean isFixedHeight, boolean isTextBox) {
        return super.getStringHeight(text, fontIndex, isFixedHeight, isTextBox);
    }
    
    /**
     * Returns a height of the specified string.
     * @param text The specified string.
     * @param fontIndex The font index of the specified font number.
     * @param isFixedHeight If this is false, the height will be reduced to 
     * the height of the text.
     * @return The height of the specified string. 
     */
    @Override
    public final int getStringHeight(String text, int fontIndex, boolean isFixedHeight) {
        return super.getStringHeight(text, fontIndex, isFixedHeight);
    }

    /**
     * Gets the total advance widths of specified string.
     * 
     * @param fontIndex
     *            The font index of the specified font number.
     * @param s
     *            The string to inspect.
     * 
     * @return The length of the specified string use to render.
     */
    @Override
    public final int getStringWidth(int fontIndex, String s) {
        CellFont f = getFont(fontIndex);
        PaintUtils.injectBasicStyles(textPaint, f, zoomRatio);
        int width = (int) textPaint.measureText(s);
        textPaint.set(defaultTextPaint);
        return width;
    }
    
    /**
     * Turns on the anti-alias; the argument is ignored.
     * @param antiAlias 
     */
    public final void setAntiAlias(boolean antiAlias) {
        // Anti-alias is always turned on for the fill paint and the line graphics, whatever the
        // argument.
        paint.setAntiAlias(true);
        lineGraphics.setAntiAlias(true);
    }
    
    /**
     * Turns on the text anti-alias; the argument is ignored.
     * @param antiAlias 
     */
    public final void setTextAntiAlias(boolean antiAlias) {
        defaultTextPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
    }
    
    public static final class AndroidFontMetrics extends ChartGraphics.FontMetrics {
        
        /** The font metrics of the paint. */
        private Paint.FontMetrics fontMetrics;
        
        /**
         * Construct an AndroidFontMetrics.
         * 
         * @param fontMetrics
         *            The font metrics of the paint
         */
        AndroidFontMetrics(Paint.FontMetrics fontMetrics) {
            super();
            this.fontMetrics = fontMetrics;
        }
        
        @Override
        public final float getAscent() {
            // Android reports ascent as a negative offset above the baseline; the chart code
            // expects a positive value.
            return -fontMetrics.ascent;
        }
    }

    /**
     * Restore the clip
     */
    @Override
    public final void restoreClip() {
        // A pop on an empty stack is skipped, so unbalanced restores leave the canvas as it is.
        if (!(clipStack.depth <= 0)) {
            g.restoreToCount(clipStack.pop());
        }
    }
    
    /**
     * Save the clip
     */
    @Override
    public final void saveClip() {
        // The save count is kept so restoreClip can return to exactly this state, even if other
        // saves were made since.
        clipStack.push(g.save(Canvas.CLIP_SAVE_FLAG));
    }
    
    /**
     * Sets the zoom ratio.
     * @param zoomRatio zoom ratio
     */
    @Override
    public final void setZoomRatio(float zoomRatio) {
        super.setZoomRatio(zoomRatio);
        // Reads this.zoomRatio after super has set it, so the default text size follows the new
        // zoom.
        defaultTextPaint.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, this.zoomRatio));
    }
    
    @Override
    public final void translate(int x, int y) {
        g.translate(x, y);
    }
    
}
