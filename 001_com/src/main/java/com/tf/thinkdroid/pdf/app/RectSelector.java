/*
 * Lets the user drag out a rectangle, oval or line on the current page and draws it over the page.
 * Touches are mapped to page points, and points outside the page bounds taken at construction are
 * ignored. The first valid point fixes the start, later ones move the end, and on release the
 * listener is told the selection is complete. draw maps both points back to the screen on every
 * call. getRect returns the start-to-end box, widened for rectangle and oval by half the scaled
 * border width on each side.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.render.XYRect;


public final class RectSelector extends ObjectSelector {

    RectSelector(RenderView rv, int shape, float borderWidth, int borderColor, int fillColor,
                 RectSelector.OnSelectedListener listener) {
        super(rv);
        this.shape = shape;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
        maxDevPt = calcMaxPoint();
        this.listener = listener;
    }

    private XYRect getXYRect() {
        // Width and height count both endpoints and turn negative when the end lies left of or
        // above the start: start (10,10) and end (5,20) give x 10, width -4, height 11.
        return new XYRect(startPoint.x, startPoint.y, endPoint.x - startPoint.x + 1,
                          endPoint.y - startPoint.y + 1);
    }

    private boolean withinPage(Point pt) {
        // Inclusive on both ends, from 0 up to maxDevPt on each axis.
        return pt.x >= 0 && pt.x <= maxDevPt.x && pt.y >= 0 && pt.y <= maxDevPt.y;
    }
    
    @Override
    public final void draw(Canvas canvas) {
        if (startPoint != null && endPoint != null) {
            RenderState rs = rv.getRenderState();
            Paint paint = new Paint();
            // Scales the border width by the device-to-user DPI ratio, with a floor of 1 pixel.
            paint.setStrokeWidth(Math.max(1, borderWidth * 4.1666665F * rs.rc.hDevDPI
                                          / rs.rc.hUserDPI));
            int pageNum = rv.getRenderState().pageNum;
            if (shape == 0 || shape == 1) {
                XYRect xyRect = getXYRect();
                Rect rect = rv.getScreenRect(pageNum, xyRect);
                // A fill color of 0 means no fill; for shapes 0 and 1 the border is always stroked
                // after the fill, so it stays on top.
                if (fillColor != 0) {
                    paint.setColor(fillColor);
                    paint.setStyle(Paint.Style.FILL);
                    if (shape == 0) {
                        canvas.drawRect(rect, paint);
                    } else {
                        canvas.drawOval(new RectF(rect), paint);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(borderColor);
                if (shape == 0) {
                    canvas.drawRect(rect, paint);
                } else {
                    canvas.drawOval(new RectF(rect), paint);
                }
            } else if (shape == 2 || shape == 3) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(borderColor);
                Point p1 = rv.getScreenPoint(pageNum, startPoint.x, startPoint.y);
                Point p2 = rv.getScreenPoint(pageNum, endPoint.x, endPoint.y);
                canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
            }
        }
    }

    final XYRect getRect() {
        XYRect rect = getXYRect();
        if (shape == 0 || shape == 1) {
            // Half the scaled border width, truncated to an int, is added as padding on each side
            // so the returned box covers the stroke.
            int borderWidthPdfPts = (int) (borderWidth * 4.1666665F / 2.0F);
            // For a negative extent the padding is mirrored so the box still grows: x 10, width -4
            // and pad 2 give x 12, width -8.
            if (rect.width >= 0) {
                rect.x -= borderWidthPdfPts;
                rect.width += 2 * borderWidthPdfPts;
            } else {
                rect.x += borderWidthPdfPts;
                rect.width -= 2 * borderWidthPdfPts;
            }
            if (rect.height >= 0) {
                rect.y -= borderWidthPdfPts;
                rect.height += 2 * borderWidthPdfPts;
            } else {
                rect.y += borderWidthPdfPts;
                rect.height -= 2 * borderWidthPdfPts;
            }
        }
        return rect;
    }
    
    @Override
    public final boolean isEmpty() {
        // Stays true until both a start point and an end point have fallen inside the page.
        return startPoint == null || endPoint == null;
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A second down after a start point exists, or a cancel, sets state 4 so the up is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a down with no start point yet can set the start. prevPoint is recorded even
            // when the touch is off the page, so that later moves have a reference.
            if (startPoint == null) {
                prevPoint = new PointF(event.getX(), event.getY());
                Point pt = rv.getPagePoint(rv.getRenderState().pageNum, event);
                if (withinPage(pt)) {
                    startPoint = pt;
                }
                state = 0x3;
            } else {
                state = 0x4;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves that isNewPoint rejects neither update the points nor redraw.
            if (isNewPoint(prevPoint.x, prevPoint.y, event.getX(), event.getY())) {
                prevPoint.set(event.getX(), event.getY());
                Point pt = rv.getPagePoint(rv.getRenderState().pageNum, event);
                if (withinPage(pt)) {
                    // If the down was off the page, the first move inside the page becomes the
                    // start point.
                    if (startPoint == null) {
                        startPoint = pt;
                    }
                    endPoint = pt;
                }
                rv.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (state != 0x4 && startPoint != null) {
                Point pt = rv.getPagePoint(rv.getRenderState().pageNum, event);
                if (withinPage(pt)) {
                    endPoint = pt;
                }
                // The listener fires only when an end point exists, so a release that never
                // reached the page reports nothing.
                if (listener != null && endPoint != null) {
                    listener.onSelected();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            state = 0x4;
        }
        // State 3 has bit 0x2 set, so the event is consumed; state 4 lacks it, so the event is
        // passed on.
        return (state & 0x2) != 0;
    }

    @Override
    public final int type() {
        return 2;
    }
    
    public interface OnSelectedListener {
        public void onSelected();
    }
     
    private int shape;
    private float borderWidth;
    private int borderColor;
    private int fillColor;
    private Point maxDevPt;
    private PointF prevPoint;
    private Point startPoint;
    private Point endPoint;
    private OnSelectedListener listener;
}
