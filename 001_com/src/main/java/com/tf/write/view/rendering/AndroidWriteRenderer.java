/*
 * Implements the shared Renderer drawing calls on an Android Canvas for the write view, turning
 * each Attr into Paint settings and issuing Canvas draw calls. Two attributes are kept:
 * measuringAttr is the attr last handed to setAttr and returned by getAttr, while paintingAttr is
 * the renderer's own attr whose paint carries the zoomed text size, color, antialiasing, alpha and
 * stroke used for drawing. Every draw method reads paintingAttr's one Paint, so setAttr must run
 * before drawing for a new attr to take effect. The line, rect and circle methods switch the paint
 * style only for their own call and then restore it. Clipping is tracked on a stack of rectangles
 * so that nested pushClip and popClip calls restore the enclosing clip.
 */
package com.tf.write.view.rendering;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

import java.util.Stack;

/**
 * 쓰기용 안드로이드 렌더러
 * 
 * @see com.tf.common.renderer.Renderer
 */
public final class AndroidWriteRenderer
    extends Renderer
{
    private Canvas canvas;

    /**
     * Attributes used for drawing; setAttr rebuilds its paint on each call, and all draw methods
     * share this one Paint.
     */
    private AndroidWriteAttr paintingAttr = new AndroidWriteAttr();
    /**
     * Starts as the same object as paintingAttr and, after the first setAttr, holds the caller's
     * attr, whose paint drawSimpleText(char[]...) uses for widths before scaling them by zoom.
     */
    private AndroidWriteAttr measuringAttr = paintingAttr;
    
    /**
     * Renderer-wide antialiasing and alpha; setAttr reapplies them on every call, so they override
     * whatever the incoming attr's paint carries.
     */
    private boolean antialias = true;
    private int alpha = 255;

    /**
     * One-element buffer reused by drawSimpleText(char[]...) so each character is measured and
     * drawn without allocating an array per character.
     */
    private char[] mCharArrForDrawChars = new char[1];

    public AndroidWriteRenderer(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public Attr newAttr() {
        return new AndroidWriteAttr();
    }

    @Override
    public void setAttr(Attr attr) {
        // TODO: 강제 형변환 의심스럽다.
    	measuringAttr = (AndroidWriteAttr)attr;
        // The painting attr is refreshed from the caller's attr first, and only then are the
        // renderer's color, antialias and alpha laid over it.
        paintingAttr.set(measuringAttr);
        // The zoom step below multiplies the painting paint's text size, so a size of 12 at zoom
        // 1.5 is drawn at 18.
        Paint paint = paintingAttr.getPaint();
        paint.setColor(attr.getColor());
        paint.setAntiAlias(this.antialias);
        paint.setAlpha(alpha);
        
        // 출력할 때 zoom을 글자 크기에 반영
        paint.setTextSize(paint.getTextSize() * paintingAttr.zoom);

        // Stroke settings are applied only when the attr carries a stroke; otherwise the paint
        // keeps the stroke settings it has after set(...).
        if(measuringAttr.getStroke() != null) {
            Stroke stroke = measuringAttr.getStroke();
            paint.setStrokeWidth(stroke.mStrokeWidth);
            
            StrokeCap strokeCap = stroke.mStrokeCap;
            // A missing or unmatched cap falls back to BUTT, just as the join mapping below falls
            // back to MITER.
            Cap cap = null;
            if(strokeCap != null){
                switch(strokeCap){
                    case BUTT:
                        cap = Cap.BUTT;
                        break;
                    case ROUND:
                        cap = Cap.ROUND;
                        break;
                    case SQUARE:
                        cap = Cap.SQUARE;
                        break;
                    default:
                        cap = Cap.BUTT;
                }
            } else {
                cap = Cap.BUTT;
            }
            paint.setStrokeCap(cap);
            
            StrokeJoin strokeJoin = stroke.mStrokeJoin;
            Join join = null;
            if(strokeJoin != null){
                switch(strokeJoin){
                    case MITER:
                        join = Join.MITER;
                        break;
                    case ROUND:
                        join = Join.ROUND;
                        break;
                    case BEVEL:
                        join = Join.BEVEL;
                        break;
                    default:
                        join = Join.MITER;
                }
            } else {
                join = Join.MITER;
            }
            paint.setStrokeJoin(join);
            
            paint.setStrokeMiter(stroke.mStrokeMiter);
            
            float[] dash = stroke.mStrokeDash;
            float offset = stroke.mStrokeDashPhase;
            PathEffect pathEffect = null;
            
            // A dash pattern needs at least one on and one off length, so a null or single-entry
            // array adds no dash effect; for example dash {3,3} with phase 0 draws 3 units, skips
            // 3 and repeats.
            if (dash != null && dash.length > 1) {
                pathEffect = new DashPathEffect(dash, offset);
            }
            if (pathEffect != null) {
                paint.setPathEffect(pathEffect);
            }
        }
    }

    @Override
    public Attr getAttr() {
        // Returns the caller's attr rather than the zoomed painting attr, so callers that change
        // and pass it back through setAttr start from unzoomed values.
        return measuringAttr;
    }

    @Override
    public void setAntialiasing(boolean on) {
    	// Stored so later setAttr calls reapply it, and also pushed into the current paint so
    	// drawing changes at once without another setAttr.
    	this.antialias = on;
    	if (paintingAttr.getPaint().isAntiAlias() != on) {
    		paintingAttr.getPaint().setAntiAlias(on);
    	}
    }

    @Override
    public void setAlpha(int alpha) {
    	// Same pattern for alpha: kept for setAttr and applied to the current paint immediately.
    	this.alpha = alpha;
    	if (paintingAttr.getPaint().getAlpha() != alpha) {
    		paintingAttr.getPaint().setAlpha(alpha);
    	}
    }

    @Override
    protected void drawSimpleText(String s, float x, float y) {
        final Paint paint = paintingAttr.getPaint();
        float offset = 0;

        // Draws one character at a time, moving x by each character's width from
        // paintingAttr.getStringWidth; for "ab" with widths 5 and 6, 'a' is drawn at x and 'b' at
        // x + 5.
        for (int i = 0; i < s.length(); i++) {
            canvas.drawText(s, i, i+1, x + offset, y, paint);
            offset += paintingAttr.getStringWidth(String.valueOf(s.charAt(i)));
        }
    }

    /** 
     * 행을 전체적으로 그리는 역할.
     * 이 부분에서 negative space를 고려해서 그려주지는 않는다.
     */
    @Override
    protected void drawWholeText(String s, float x, float y) {
        final Paint paint = paintingAttr.getPaint();
        canvas.drawText(s, x, y, paint);
    }

    /** 
     * 간단하게 글자를 한 글자씩 처리한다.
     */
    @Override
    protected void drawSimpleText(char[] cHars, int offset, int len, float x, float y) {
        // zoom을 출력할때 반영해야 된다.
        final float scale = paintingAttr.zoom;
        final Paint painter = paintingAttr.getPaint();
        final Paint measuringPainter = measuringAttr.getPaint();
        final char[] cHrs = mCharArrForDrawChars;
        
        // Width is measured on the measuring paint and multiplied by zoom to match the zoomed
        // painting paint; a measured width of 8 at zoom 2 puts the next character 16 further
        // right.
        for (int i = offset; i < offset + len; i++) {
            cHrs[0] = cHars[i];
            float width = measuringPainter.measureText(cHrs, 0, 1) * scale;
            canvas.drawText(cHrs, 0, 1, x, y, painter);
            x += width;
        }
    }
    
    /** 
     * 행을 전체적으로 그리는 역할.
     * 이 부분에서 negative space를 고려해서 그려주지는 않는다.
     */
    @Override
    protected void drawWholeText(char[] cHars, int offset, int len, float x, float y) {
        final Paint paint = paintingAttr.getPaint();
        canvas.drawText(cHars, offset, len, x, y, paint);
    }
    
    /** 
     * 글자 윤곽선 path를 따서 그려준다.
     */
    @Override
    protected void drawSimpleTextPath(String s, float x, float y) {
        final Paint painter = paintingAttr.getPaint();
        final Path path = new Path();
        
        // The outline path is taken before the paint's color or style change, so it follows the
        // paint's current text size and typeface.
        painter.getTextPath(s, 0, s.length(), x, y, path);
        
        // 두번 출력을 하기위해서 글자를 흰색으로 먼저 그리고 획을 지정
        final int backupColor = painter.getColor();
        painter.setColor(Color.WHITE);
        canvas.drawText(s, x, y, painter);
        
        // 획그리기
        final Style s1 = painter.getStyle();
        // The outline is stroked in the saved color and the style is put back, leaving the paint's
        // color and style as they were on entry.
        painter.setStyle(Paint.Style.STROKE);
        painter.setColor(backupColor);
        canvas.drawPath(path, painter);
        
        painter.setStyle(s1);
    }

    /** 
     * 글자 윤곽선 path를 따서 그려준다.
     */
    @Override
    protected void drawSimpleTextPath(char[] s, int offset, int len, float x, float y) {
        final Paint painter = paintingAttr.getPaint();
        final Path path = new Path();
        
        // Same white fill then stroked outline as the String overload, over the chars from offset
        // for len characters, restoring color and style afterwards.
        painter.getTextPath(s, offset, len, x, y, path);
        
        // 두번 출력을 하기위해서 글자를 흰색으로 먼저 그리고 획을 지정
        final int backupColor = painter.getColor();
        painter.setColor(Color.WHITE);
        canvas.drawText(s, offset, len, x, y, painter);
        
        // 획그리기
        final Style s1 = painter.getStyle();
        painter.setStyle(Paint.Style.STROKE);
        painter.setColor(backupColor);
        canvas.drawPath(path, painter);
        
        painter.setStyle(s1);
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2) {
        final Paint painter = paintingAttr.getPaint();
        // Paint 인스턴스를 공유하므로 Style을 바꿔 그린 뒤 원래대로 돌려놓는다.
        final Style s = painter.getStyle();
        painter.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, painter);
        painter.setStyle(s);
    }

    @Override
    public void drawRect(float x, float y, float width, float height) {
        final Paint painter = paintingAttr.getPaint();
        final Style s = painter.getStyle();
        painter.setStyle(Paint.Style.STROKE);
        // Width and height become the right and bottom edges, e.g. (10,20,30,5) draws from (10,20)
        // to (40,25); fillRect does the same with FILL style.
        canvas.drawRect(x, y, x + width, y + height, painter);
        painter.setStyle(s);
    }

    @Override
    public void fillRect(float x, float y, float width, float height) {
        final Paint painter = paintingAttr.getPaint();
        final Style s = painter.getStyle();
        painter.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, painter);
        painter.setStyle(s);
    }
    
    @Override
    public void drawCircle(float x, float y, float radius) {
        final Paint painter = paintingAttr.getPaint();
        final Style s = painter.getStyle();
        painter.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, painter);
        painter.setStyle(s);
    }

    @Override
    public void fillCircle(float x, float y, float radius) {
        final Paint painter = paintingAttr.getPaint();
        final Style s = painter.getStyle();
        painter.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, radius, painter);
        painter.setStyle(s);
    }
    
    /**
     * Shared by every renderer instance and by both drawShape overloads; each call overwrites all
     * four edges before use, so only the objects are reused, never old coordinates.
     */
    private static Rect shapeRect = null;
    private static RectF shapeRectF = null;
    
    @Override
    public void drawShape(IShape shape, int x, int y, int width, int height, float degree) {
        // 도형 렌더러는 ShapeRendererFactory에서 가져와서 그대로 사용.
        IShapeRenderer shapeRenderer = ShapeRendererFactory.create(shape);
        if (shapeRenderer != null) {
            // Created on first use; its edges are then set below on every call regardless.
            if (shapeRect == null) {
                shapeRect = new Rect(x, y, x + width, y + height);
            }
            shapeRect.left = x;
            shapeRect.top = y;
            shapeRect.right = x + width;
            shapeRect.bottom = y + height;
            shapeRenderer.draw(canvas, shapeRect, degree);
        }
    }

    @Override
    public void drawShape(IShape shape,
            int cx, int cy,
            float arx, float ary, float arw, float arh,
            float degree) {
        IShapeRenderer shapeRenderer = ShapeRendererFactory.create(shape);
        if (shapeRenderer != null) {
            if (shapeRect == null) {
                // This overload passes a rectangle at 0,0 sized cx by cy together with a float
                // rectangle at arx, ary sized arw by arh; cx=100 and cy=50 give (0,0,100,50).
                shapeRect = new Rect(0, 0, cx, cy);
            }
            shapeRect.left = 0;
            shapeRect.top = 0;
            shapeRect.right = cx;
            shapeRect.bottom = cy;
            
            if (shapeRectF == null) {
                shapeRectF = new RectF(arx, ary, arx + arw, ary + arh);
            }
            shapeRectF.left = arx;
            shapeRectF.top = ary;
            shapeRectF.right = arx + arw;
            shapeRectF.bottom = ary + arh;
            shapeRenderer.draw(canvas, shapeRect, shapeRectF, degree);
        }
    }
    
    // 클립 rect 목록
    private Stack<Rect> clipStack = new Stack<Rect>();

    /**
     * clip을 push한다.
     * 현재 clip과의 교집합 연산까지 해준다.
     */
    @Override
    public boolean pushClip(int x, int y, int width, int height) {
        // On the first push the canvas's current clip bounds become the bottom entry, so every
        // later rectangle is intersected with the clip already in place.
        if (clipStack.isEmpty() && canvas.getClipBounds() != null) {
            clipStack.push(canvas.getClipBounds());
        }

        boolean visible = true;
        // Width and height become right and bottom edges; intersect narrows tmpRect to its overlap
        // with the top entry and returns false when they do not overlap.
        final Rect tmpRect = new Rect(x, y, x + width, y + height);
        if (!clipStack.isEmpty()) {
            visible = tmpRect.intersect(clipStack.peek());
        }
        // A rectangle with no overlap pushes nothing and returns false, so popClip should only
        // follow a true result, or the pop removes the enclosing entry instead.
        if (visible) {
            clipStack.push(tmpRect);
            // REPLACE keeps clips nested because tmpRect was already cut to the enclosing clip;
            // pushing (0,0,100,100) inside bounds (0,0,50,80) clips to (0,0,50,80).
            canvas.clipRect(tmpRect, Region.Op.REPLACE);
        }
        return visible;
    }

    @Override
    public void popClip() {
        // After a pop the new top rectangle becomes the canvas clip again; once the stack is
        // empty, including after the seeded bounds entry is popped, the canvas clip is left as it
        // is.
        if (!clipStack.isEmpty()) {
            clipStack.pop();
        }
        if (!clipStack.isEmpty()) {
            canvas.clipRect(clipStack.peek(), Region.Op.REPLACE);
        }
    }
}
