/*
 * Records freehand strokes drawn by touch on the current page and paints them. onTouchEvent opens
 * a stroke on ACTION_DOWN and appends each event's point, in page coordinates, to drawingPoints.
 * On ACTION_UP it moves the finished stroke into drawingPaths and notifies the RenderView through
 * onDrawingPath. draw converts the stored page points back to screen coordinates on every call,
 * and cancel discards both lists before marking the tool cancelled in the base-class state.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Iterator;
import java.util.Vector;

public final class FreehandTool extends ObjectSelector
{
    /**
     * Finished strokes in completion order; each holds at least one page-coordinate point, because
     * the up event's point is added before storing, which draw relies on when it reads element 0.
     */
    Vector<Vector<XYPoint>> drawingPaths = new Vector<Vector<XYPoint>>();
    /**
     * Stroke in progress, or null when none is open; while null, onTouchEvent ignores events until
     * the next ACTION_DOWN.
     */
    private Vector<XYPoint> drawingPoints;

    FreehandTool(RenderView rv)
    {
        super(rv);
    }

    /**
     * Returns null when the open stroke has no points; width and height are max minus min, so a
     * single point gives a 0 by 0 box at that point.
     */
    private XYRect getDrawingPointsBBox()
    {
        XYRect bbox = null;
        if (!drawingPoints.isEmpty())
        {
            // Minimums start at Integer.MAX_VALUE and maximums at Integer.MIN_VALUE, so the first
            // point replaces all four.
            int minX = 0x7fffffff;
            int minY = 0x7fffffff;
            int maxX = 0x80000000;
            int maxY = 0x80000000;
            XYPoint xypt;
            for (Iterator iter = drawingPoints.iterator(); iter.hasNext(); )
            {
                xypt = (XYPoint)iter.next();
                if (minX > xypt.x)
                    minX = xypt.x;
                if (minY > xypt.y)
                    minY = xypt.y;
                if (maxX < xypt.x)
                    maxX = xypt.x;
                if (maxY < xypt.y)
                    maxY = xypt.y;
            }    
            bbox = new XYRect(minX, minY, maxX - minX, maxY - minY);
        }
        return bbox;
    }

    public final void cancel(boolean invalidate)
    {
        drawingPaths.clear();
        drawingPoints = null;
        super.cancel(invalidate);
    }

    public final void draw(Canvas canvas)
    {
        if (!drawingPaths.isEmpty() || drawingPoints != null)
        {
            RenderState rs = rv.getRenderState();
            Path path = new Path();
            Paint paint = new Paint();
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setColor(rv.getFreehandColor());
            paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
            paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
            // The width is scaled by the device-to-user DPI ratio, so a ratio of 2 draws lines
            // twice as thick.
            paint.setStrokeWidth(rv.getFreehandWidth() * rs.rc.hDevDPI / rs.rc.hUserDPI);
            for (Iterator iter = drawingPaths.iterator(); iter.hasNext();)
            {
                Vector drawingPath = (Vector)iter.next();
                int numPoints = drawingPath.size();
                XYPoint p1 = (XYPoint)drawingPath.elementAt(0);
                Point lp1 = rv.getScreenPoint(rs.pageNum, p1.x, p1.y);
                Point lp2 = new Point();
                Point screenPoint = null;
                path.moveTo(lp1.x, lp1.y);
                for (int i = 1; i < numPoints; i++)
                {
                    p1 = (XYPoint)drawingPath.elementAt(i);
                    screenPoint = rv.getScreenPoint(rs.pageNum, p1.x, p1.y);
                    // Each curve uses the previous screen point as control and ends at the
                    // midpoint to the next; points (0,0), (10,0), (10,10) give quadTo(0,0,5,0),
                    // quadTo(10,0,10,5), then lineTo(10,10).
                    lp2.x = (lp1.x + screenPoint.x) / 2;
                    lp2.y = (lp1.y + screenPoint.y) / 2;
                    path.quadTo(lp1.x, lp1.y, lp2.x, lp2.y);
                    lp1 = screenPoint;
                }
                if (screenPoint != null)
                    path.lineTo(screenPoint.x, screenPoint.y);
                canvas.drawPath(path, paint);
                // Rewinding empties the shared Path so later strokes do not repaint earlier ones.
                path.rewind();
            }
            
            if (drawingPoints != null)
            {
                boolean beginPath = true;
                XYPoint p1;
                for (Iterator iter = drawingPoints.iterator(); iter.hasNext(); )
                {
                    p1 = (XYPoint)iter.next();
                    Point screenPoint = rv.getScreenPoint(rs.pageNum, p1.x, p1.y);
                    // The open stroke is joined with straight segments, without the midpoint
                    // smoothing used for finished strokes.
                    if (beginPath)
                    {
                        path.moveTo(screenPoint.x, screenPoint.y);
                        beginPath = false;
                        continue;
                    }
                    path.lineTo(screenPoint.x, screenPoint.y);
                }
    
                canvas.drawPath(path, paint);
            }
        }
    }

    public final boolean isEmpty()
    {
        boolean empty = true;
        if (drawingPoints != null || !drawingPaths.isEmpty())
            empty = false;
        return empty;
    }

    public final boolean onTouchEvent(MotionEvent event)
    {
        // ACTION_DOWN always starts a fresh stroke, dropping any unfinished one, and sets the
        // selected bit read by isSelected.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            drawingPoints = new Vector<XYPoint>();
            state = 1;
        }
        if (drawingPoints != null)
        {
            XYPoint point = null;
            // Each event while a stroke is open, including the down and up events, adds one point.
            Point p = rv.getPagePoint(rv.getRenderState().pageNum, event);
            point = new XYPoint(p.x, p.y);
            drawingPoints.addElement(point);
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                state = 1;
                XYRect bbox = getDrawingPointsBBox();
                if (bbox != null)
                {
                    // A stroke too small to see is replaced by a small loop around its centre
                    if (bbox.width < 9 && bbox.height < 9)
                    {
                        drawingPoints.clear();
                        // For a box at (100,200) sized 4 by 6 the centre is (102,203); the points
                        // circle 3 units out, go part way round again, then step in to the centre.
                        int midX = bbox.x + bbox.width / 2;
                        int midY = bbox.y + bbox.height / 2;
                        drawingPoints.addElement(new XYPoint(midX, midY + 3));
                        drawingPoints.addElement(new XYPoint(midX + 3, midY + 3));
                        drawingPoints.addElement(new XYPoint(midX + 3, midY));
                        drawingPoints.addElement(new XYPoint(midX + 3, midY - 3));
                        drawingPoints.addElement(new XYPoint(midX, midY - 3));
                        drawingPoints.addElement(new XYPoint(midX - 3, midY - 3));
                        drawingPoints.addElement(new XYPoint(midX - 3, midY));
                        drawingPoints.addElement(new XYPoint(midX - 3, midY + 3));
                        drawingPoints.addElement(new XYPoint(midX, midY + 3));
                        drawingPoints.addElement(new XYPoint(midX + 3, midY + 3));
                        drawingPoints.addElement(new XYPoint(midX + 3, midY));
                        drawingPoints.addElement(new XYPoint(midX + 3, midY - 3));
                        drawingPoints.addElement(new XYPoint(midX, midY - 3));
                        drawingPoints.addElement(new XYPoint(midX - 1, midY - 1));
                        drawingPoints.addElement(new XYPoint(midX - 1, midY));
                        drawingPoints.addElement(new XYPoint(midX, midY));
                    }
                    // The stroke is stored and the open slot cleared before onDrawingPath runs, so
                    // the callback sees no open stroke.
                    drawingPaths.addElement(drawingPoints);
                    drawingPoints = null;
                    rv.onDrawingPath(this);
                }
            }
            rv.invalidate();
        }
        // Every event is reported as consumed, even when no stroke is open.
        return true;
    }

    public final int type()
    {
        return 3;
    }
}
