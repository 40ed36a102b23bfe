/*
 * Wraps a single ZoomableView child in a scroll view that zooms around a focal point. Each zoom
 * call goes through changeZoom, which sets the child's zoom and scrolls so the chosen screen point
 * stays over the same content, clamped to the zoomed content size. Fit mode is kept only after
 * zoomToFit and reapplied whenever the view is resized. Touches go straight to a
 * DrawableSlidesView child while it is arranging. Arrow and space keys scroll.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.common.view.ZoomableView;

public class ZoomScrollView extends TFScrollView implements Fragile {
    /**
     * Values for setFitType; zoomToFit treats any other value like FIT_X.
     */
    public static final int FIT_X = 1;
    public static final int FIT_Y = 2;
    
    /**
     * True only after zoomToFit. Every changeZoom clears it, and zoomToFit sets it again after its
     * own call.
     */
    private boolean fitMode;
    private int fitType = FIT_X;

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomScrollView(Context context) {
        super(context);
        init();
    }

    private float clamp(float pos, int size, float max) {
        // Returns 0 when the viewport is at least the content size or pos is negative. Otherwise
        // it caps pos so the viewport stays inside; e.g. size 400, max 1000, pos 700 gives 600.
        return (size >= max || pos < 0.0f) ? 0.0f : (size + pos > max) ? max - size : pos;
    }

    private float changeZoom(ZoomableView zoomTarget, float oldZoom, float newZoom, float centerX, float centerY, final int scrollX, final int scrollY) {
        float originalWidth = zoomTarget.getOriginalWidth();
        float originalHeight = zoomTarget.getOriginalHeight();

        // Uses the zoom the target actually accepted, which may differ from the one requested.
        newZoom = zoomTarget.setZoom(newZoom);
        float rate = newZoom / oldZoom;
        // Keeps the content point under (centerX, centerY) fixed. E.g. zoom 1 to 2, scrollX 100,
        // centerX 200 gives (100+200)*2-200 = 400 before clamping against the new content width.
        final float newScrollX = clamp((scrollX + centerX) * rate - centerX, getWidth() - getPaddingLeft() - getPaddingRight(), originalWidth * newZoom);
        final float newScrollY = clamp((scrollY + centerY) * rate - centerY, getHeight() - getPaddingTop() - getPaddingBottom(), originalHeight * newZoom);

        // Scrolls now and again in a posted runnable, so the position is applied once more after
        // work already queued, such as a relayout for the new size.
        scrollTo((int) newScrollX, (int) newScrollY);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo((int) newScrollX, (int) newScrollY);
            }
        });

        fitMode = false;
        return newZoom;
    }

    private ZoomableView getZoomTarget() {
        return (ZoomableView) getChildAt(0);
    }

    private void init() {
        fitMode = false;
        setUpdateScrollOnLayout(false);
    }

    public boolean isFitMode() {
        return fitMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the fit after a resize; posted so it runs with the new width and height in place.
        if (fitMode) {
            post(new Runnable() {
                @Override
                public void run() {
                    zoomToFit();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        ZoomableView zoomTarget = getZoomTarget();
        // While a slides view is arranging, the event goes straight to it and is reported handled,
        // so the scroll view neither scrolls nor flings.
        if (zoomTarget != null && zoomTarget instanceof DrawableSlidesView && ((DrawableSlidesView) zoomTarget).isArranging()) {
            zoomTarget.onTouchEvent(event);
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
    
    public void setFitType(int type) {
        fitType = type;
    }

    public float zoomBy(float factor) {
        return zoomBy(factor, getWidth() * 0.5f, getHeight() * 0.5f);
    }

    /**
     * Multiplies the current zoom by factor around (x, y); with no child it returns 1.0 and
     * changes nothing.
     */
    public float zoomBy(float factor, float x, float y) {
        float zoom = 1.0f;
        ZoomableView zoomTarget = getZoomTarget();
        if (zoomTarget != null) {
            zoom = zoomTarget.getZoom();
            zoom = changeZoom(zoomTarget, zoom, zoom * factor, x, y, getScrollX(), getScrollY());
        }
        return zoom;
    }

    public float zoomIn() {
        // These steps are not inverses: one zoomIn then one zoomOut leaves 1.2 * 0.8 = 0.96 of the
        // zoom.
        return zoomBy(1.2f);
    }

    public float zoomOut() {
        return zoomBy(0.8f);
    }

    public float zoomTo(float zoom) {
        float newZoom = 1.0f;
        ZoomableView zoomTarget = getZoomTarget();
        if (zoomTarget != null) {
            float oldZoom = zoomTarget.getZoom();
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            newZoom = changeZoom(zoomTarget, oldZoom, zoom, getWidth() * 0.5f, getHeight() * 0.5f, scrollX, scrollY);
        }
        return newZoom;
    }

    public float zoomToFit() {
        return zoomToFit(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    public float zoomToFit(float x, float y) {
        float zoom = 1.0f;
        ZoomableView zoomTarget = getZoomTarget();
        if (zoomTarget != null) {
            zoom = zoomTarget.getZoom();
            int method = 0;
            float originalSize;
            int renderedSize;
            switch (fitType) {
            case FIT_X:
                method = 1;
                break;
            case FIT_Y:
                method = 0;
                break;
            default:
                method = 1;
            }
            if (method == 0) {
                originalSize = zoomTarget.getOriginalHeight();
                renderedSize = getHeight() - getPaddingTop() - getPaddingBottom();
            } else {
                originalSize = zoomTarget.getOriginalWidth();
                renderedSize = getWidth() - getPaddingLeft() - getPaddingRight();
            }
            // E.g. an inner width of 800 and an original width of 1000 give zoom 0.8. With an
            // unmeasured view or empty content, the zoom is left unchanged and 1.0 is returned.
            if (originalSize > 0.0f && renderedSize > 0) {
                float newZoom = renderedSize / originalSize;
                zoom = changeZoom(zoomTarget, zoom, newZoom, x, y, getScrollX(), getScrollY());
            } else {
                zoom = 1.0f;
            }
        }
        // Fit mode is set even when nothing was zoomed, so the next size change retries the fit.
        fitMode = true;
        return zoom;
    }

    public float zoomToOriginal(float x, float y) {
        float newZoom = 1.0f;
        ZoomableView zoomTarget = getZoomTarget();
        if (zoomTarget != null) {
            float oldZoom = zoomTarget.getZoom();
            // Returns to zoom 1.0 while keeping (x, y) over the same content.
            newZoom = changeZoom(zoomTarget, oldZoom, 1.0f, x, y, getScrollX(), getScrollY());
        }
        return newZoom;
    }

    /**
     * Scrolls for a key press: the arrow keys by a tenth of the view (with Alt to the ends), the
     * space bar by a page (with Shift up). Returns whether the key was used.
     */
    public boolean executeKeyEvent(KeyEvent event) {
        // Only key-down events scroll. A held key's repeats also arrive as downs, so they keep
        // scrolling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_UP:
            if (event.isAltPressed()) {
                return fullScroll(View.FOCUS_UP);
            }
            // A tenth of the view height in whole pixels, e.g. 55 for 550.
            smoothScrollBy(0, -getHeight() / 10);
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (event.isAltPressed()) {
                return fullScroll(View.FOCUS_DOWN);
            }
            smoothScrollBy(0, getHeight() / 10);
            return true;
        case KeyEvent.KEYCODE_SPACE:
            return pageScroll(event.isShiftPressed() ? View.FOCUS_UP : View.FOCUS_DOWN);
        default:
            return false;
        }
    }
}
