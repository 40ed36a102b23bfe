/*
 * Implements the common Renderer drawing calls on an Android Canvas, sending every primitive
 * through the Paint held by the current AndroidAttr. setAttr copies the attribute's color and
 * stroke into that Paint and reapplies the renderer-wide antialias and alpha values, so those two
 * settings survive attribute swaps. Each outline or fill call changes the Paint's style only for
 * the length of one draw and then restores it. Clipping is kept as a stack of rectangles, each
 * intersected with the one below, and shape drawing is handed to AndroidShapeRenderer.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Region.Op;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.drawing.IShape;

import java.util.Stack;

public final class AndroidRenderer extends Renderer {

    private Canvas canvas;
    /**
     * Starts as a fresh AndroidAttr so drawing works before any setAttr call; setAttr replaces it
     * with the passed object itself.
     */
    private AndroidAttr attr = new AndroidAttr();
    /**
     * Renderer-wide settings that setAttr reapplies to each Paint it installs; 255 is fully opaque
     * on Paint's 0 to 255 alpha scale.
     */
    private boolean antialias = true;
    private int alpha = 255;
    
    /**
     * One-element buffer reused by the per-character char[] drawSimpleText so no array is
     * allocated per glyph.
     */
    private char[] mCharArrForDrawChars = new char[1];
    
    public AndroidRenderer(Canvas c) {
        this.canvas = c;
    }
    public final Attr newAttr() {
        return new AndroidAttr();
    }
    /**
     * The argument must be an AndroidAttr or the cast throws ClassCastException; when it has no
     * Stroke, the Paint keeps its previous width, cap, join, miter and dash.
     */
    public final void setAttr(Attr attr) {
        this.attr = (AndroidAttr)attr;
        
        AndroidAttr at = (AndroidAttr) attr;
        Paint paint = at.getPaint();
        
        paint.setColor(at.getColor());
        paint.setAntiAlias(antialias);
        paint.setAlpha(alpha);
        
        if (at.getStroke() != null) {
            Stroke s = at.getStroke();
            paint.setStrokeWidth(s.mStrokeWidth);
            
            // A null or unmatched cap falls back to BUTT, and further down a null or unmatched
            // join falls back to MITER.
            StrokeCap scap = s.mStrokeCap;
            Paint.Cap cap;
            if (scap != null) {
                switch (scap) {
                    case BUTT:
                        cap = Paint.Cap.BUTT;
                        break;
                    case ROUND:
                        cap = Paint.Cap.ROUND;
                        break;
                    case SQUARE:
                        cap = Paint.Cap.SQUARE;
                        break;
                    default:
                        cap = Paint.Cap.BUTT;
                        break;
                }
            } else {
                cap = Paint.Cap.BUTT;
            }
            paint.setStrokeCap(cap);
            
            StrokeJoin sjoin = s.mStrokeJoin;
            Paint.Join join;
            if (sjoin != null) {
                switch (sjoin) {
                case BEVEL:
                    join = Paint.Join.BEVEL;
                    break;
                    
                case MITER:
                    join = Paint.Join.MITER;
                    break;
                    
                case ROUND:
                    join = Paint.Join.ROUND;
                    break;
                    
                default:
                    join = Paint.Join.MITER;
                    break;
                }
            } else {
                join = Paint.Join.MITER;
            }
            paint.setStrokeJoin(join);
            paint.setStrokeMiter(s.mStrokeMiter);
            
            
            PathEffect pe = null;
            float[] dash = s.mStrokeDash;
            float phase = s.mStrokeDashPhase;
            
            // A dash array that is null or has fewer than two entries gives no dash effect.
            if (dash != null && dash.length > 1) {
                pe = new DashPathEffect(dash, phase);
            }
            
            // A dash effect set by an earlier stroke is cleared here, so it does not stay on a
            // reused Paint when the new stroke has no dash.
            if (pe != null) {
                paint.setPathEffect(pe);
            } else {
                paint.setPathEffect(null);
            }
        }        
    }
    public final Attr getAttr() {
        return attr;
    }
    /**
     * Updates both the remembered flag and the current Paint, so the value holds now and after
     * every later setAttr; setAlpha below works the same way.
     */
    public final void setAntialiasing(boolean b) {
        antialias = b;
        if(attr.getPaint().isAntiAlias() != b){
            attr.getPaint().setAntiAlias(b);
        }
    }
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        if (attr.getPaint().getAlpha() != alpha) {
            attr.getPaint().setAlpha(alpha);
        }
    }
    /**
     * Draws one character at a time, moving right by each character's width from the attribute:
     * for "ab" at x=10 with 'a' 6 wide, 'b' is drawn at x=16.
     */
    protected final void drawSimpleText(String s, float x, float y) {
        Paint paint = attr.getPaint();
        float sx = 0;
        for (int i = 0; i < s.length(); i++) {
            canvas.drawText(s, i, i + 1, x + sx, y, paint);
            sx += attr.getStringWidth(String.valueOf(s.charAt(i)));
        }
    }
    /**
     * Draws the whole string in one Canvas call, leaving spacing to the Paint.
     */
    protected final void drawWholeText(String s, float x, float y) {
        Paint paint = attr.getPaint();
        canvas.drawText(s, x, y, paint);
    }
    
    /**
     * Same per-character layout over s[loc] to s[loc+count-1], but widths come from
     * Paint.measureText and x itself is advanced; a count of zero draws nothing.
     */
    protected final void drawSimpleText(char[] s, int loc, int count, float x, float y) {
        Paint paint = attr.getPaint();
        char[] target = mCharArrForDrawChars;
        float sx = 0;
        for (int i=loc; i<loc+count; i++) {
            target[0] = s[i];
            sx = paint.measureText(target, 0, 1);
            canvas.drawText(target, 0, 1, x, y, paint);
            x+=sx;
        }
    }
    
    protected final void drawWholeText(char[] s, int loc, int count, float x, float y) {
        Paint paint = attr.getPaint();
        canvas.drawText(s, loc, count, x, y, paint);
    }
    
    /**
     * Draws the text in white with the Paint's current style, then strokes the glyph outline path
     * in the original color; color and style end as they began.
     */
    protected final void drawSimpleTextPath(String s, float x, float y) {
        Paint paint = attr.getPaint();
        Path path = new Path();
        paint.getTextPath(s, 0, s.length(), x, y, path);
        
        // Fill the glyphs white, then stroke their outlines in the paint's color.
        int color = paint.getColor();
        paint.setColor(Color.WHITE);
        canvas.drawText(s, x, y, paint);
        
        Style style = paint.getStyle();
        paint.setStyle(Style.STROKE);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        paint.setStyle(style);
    }
    
    protected final void drawSimpleTextPath(char[] s, int loc, int count, float x, float y) {
        Paint paint = attr.getPaint();
        Path path = new Path();
        paint.getTextPath(s, loc, count, x, y, path);
        
        int color = paint.getColor();
        paint.setColor(Color.WHITE);
        canvas.drawText(s, loc, count, x, y, paint);
        
        Style style = paint.getStyle();
        paint.setStyle(Style.STROKE);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        paint.setStyle(style);
    }
    
    /**
     * Forces STROKE for this draw and restores the previous style because the Paint is shared;
     * drawRect and drawCircle do the same, while fillRect and fillCircle force FILL.
     */
    public final void drawLine(float x1, float y1, float x2, float y2) {
        Paint paint = attr.getPaint();
        Style style = paint.getStyle();
        paint.setStyle(Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setStyle(style);
    }
    public final void drawRect(float x, float y, float width, float height) {
        Paint paint = attr.getPaint();
        Style style = paint.getStyle();
        paint.setStyle(Style.STROKE);
        // Width and height become right and bottom edges: (10,20,30,40) covers (10,20) to (40,60).
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(style);
    }
    public final void fillRect(float x, float y, float width, float height) {
        Paint paint = attr.getPaint();
        Style style = paint.getStyle();
        paint.setStyle(Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(style);
    }
    public final void drawCircle(float x, float y, float radius) {
        Paint paint = attr.getPaint();
        Style style = paint.getStyle();
        paint.setStyle(Style.STROKE);
        canvas.drawCircle(x, y, radius, paint);
        paint.setStyle(style);
    }
    public final void fillCircle(float x, float y, float radius) {
        Paint paint = attr.getPaint();
        Style style = paint.getStyle();
        paint.setStyle(Style.FILL);
        canvas.drawCircle(x, y, radius, paint);
        paint.setStyle(style);
    }
    /**
     * Both overloads only forward to AndroidShapeRenderer with this renderer's canvas.
     */
    public final void drawShape(IShape shape, int x, int y, int w, int h, float f) {
        AndroidShapeRenderer.drawShape(canvas, shape, x, y, w, h, f);
    }
    public final void drawShape(IShape shape, int sw, int sh, float dx, float dy, float dw, float dh, float f) {
        AndroidShapeRenderer.drawShape(canvas, shape, sw, sh, dx, dy, dw, dh, f);
    }
    
    /**
     * The bottom entry is the canvas clip bounds taken at the first push; each entry above it is a
     * requested rectangle cut down to the entry below.
     */
    private Stack<Rect> clipStack = new Stack<Rect>();
    
    /**
     * Returns false and pushes nothing when the rectangle misses the current clip, so popClip
     * belongs only after a true result. Example: top (0,0,100,100) and a request of
     * (50,50,100,100) gives (50,50,100,100), which replaces the canvas clip.
     */
    public final boolean pushClip(int x, int y, int width, int height) {
        if (clipStack.isEmpty()) {
            if (canvas.getClipBounds() != null) {
                clipStack.push(canvas.getClipBounds());
            }
        }
        
        Rect r = new Rect(x, y, x + width, y + height);
        if (!clipStack.isEmpty()) {
            // Rect.intersect shrinks r in place to the overlap and returns false when there is
            // none.
            if (!r.intersect(clipStack.peek())) {
                return false;
            }
        }
        
        clipStack.push(r);
        canvas.clipRect(r, Op.REPLACE);
        return true;
    }
    /**
     * Drops the top rectangle and reinstates the one below as the canvas clip; the base bounds
     * entry stays until one more pop removes it, which leaves the canvas clip unchanged.
     */
    public final void popClip() {
        if (!clipStack.isEmpty()){
            clipStack.pop();
         }
        if(!clipStack.isEmpty()){
            canvas.clipRect(clipStack.peek(), Op.REPLACE);
        }
    }
}
