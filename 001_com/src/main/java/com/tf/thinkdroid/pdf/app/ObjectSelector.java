/*
 * Base class for the touch tools of a RenderView, supplying no-op defaults that subclasses
 * override. state is a bit set shared with subclasses: bit 1 marks selected and bit 4 cancelled.
 * cancel replaces the whole value with 4, which clears the selected bit.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.XYDimension;

public class ObjectSelector
{
    protected RenderView rv;
    protected int state;
    protected int moveThreshold;

    ObjectSelector(RenderView rv)
    {
        this.rv = rv;
        state = 0;
        moveThreshold = 5;
    }

    protected static boolean isPinchZoomEvent(MotionEvent event)
    {
        boolean pinchZoom = false;
        int ptCnt = event.getPointerCount();
        // More than one pointer down is treated as a pinch zoom.
        if (ptCnt > 1)
            pinchZoom = true;
        return pinchZoom;
    }

    public boolean allowLongPressEvents()
    {
        return true;
    }

    protected final Point calcMaxPoint()
    {
        CpdfRender pdfRender = rv.getRenderState().pdfRender;
        RenderState rs = rv.getRenderState();
        XYDimension pageDim = pdfRender.getPageDimensions(
        		rs.pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI);
        // Largest pixel coordinate on the page at the current user DPI, e.g. (611, 791) for a 612
        // by 792 page.
        return new Point(pageDim.width - 1, pageDim.height - 1);
    }

    public void cancel(boolean invalidateView)
    {
        state = 4;
        if (invalidateView)
            rv.postInvalidate();
    }

    public void draw(Canvas canvas)
    {
    }

    public void drawHandles(Canvas canvas)
    {
    }

    public int getSoftKeyboardSize()
    {
        return 0;
    }

    public final boolean isCancelled()
    {
        return (state & 4) != 0;
    }

    public boolean isEditing()
    {
        return false;
    }

    public boolean isEmpty()
    {
    	return true;
    }

    protected final boolean isNewPoint(float xLast, float yLast, float x, float y)
    {
        // A move counts only when it exceeds moveThreshold on either axis, so with 5 a shift of 5
        // is ignored and a shift of 6 is not.
        return Math.abs(x - xLast) > (float)moveThreshold || Math.abs(y - yLast) > (float)moveThreshold;
    }

    public final boolean isSelected()
    {
        return (state & 1) != 0;
    }

    protected void onConfigurationChanged(Configuration newConfig)
    {
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

    public void refresh()
    {
    }

    public int type()
    {
        return 0;
    }
}
