/*
 * Animates a scroll of the RenderView by driving an Android Scroller, reposting itself each frame
 * and passing the position change to RenderView.scrollDelta. Both start methods call init, which
 * stops any running animation first. stop sets aborted, so a run that is already queued does
 * nothing.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.Scroller;

/**
 * Complicated material to support flinging.
 */
public final class FlingManager implements Runnable {
    boolean flinging;
    private RenderView rv;
    private int lastX;
    private int lastY;
    private int hint;
    private boolean aborted;
    private Scroller scroller;

    public FlingManager(RenderView rv) {
        this.rv = rv;
        scroller = new Scroller(rv.getContext());
    }

    public final boolean isFlinging() {
        return flinging;
    }

    public final void run() {
        if (!aborted) {
            if (scroller.computeScrollOffset()) {
                final Scroller s = scroller;
                int x = s.getCurrX();
                int y = s.getCurrY();
                if (x != lastX || y != lastY) {
                    // Passes the last position minus the current one, so the view moves opposite
                    // to the scroller's travel.
                    rv.scrollDelta(lastX - x, lastY - y, hint);
                    lastX = x;
                    lastY = y;
                    // hint 1 marks the first moved frame, 2 the following ones
                    if (hint == 1) {
                        hint = 2;
                    }
                }
                rv.post(this);
            } else {
                // hint 3 marks the end of the scroll
                rv.scrollDelta(0, 0, 3);
                flinging = false;
            }
        }
    }

    private void init() {
        stop();
        lastX = lastY = 0;
        aborted = false;
        flinging = true;
        hint = 1;
    }

    public final void start(int vx, int vy, int speedFactor) {
        init();
        final Scroller s = scroller;
        // Here vx and vy are scroll distances covered over 500 ms.
        s.startScroll(lastX, lastY, vx, vy, 500);
        rv.post(this);
    }

    public final void start(int vx, int vy, int minx, int maxx, int miny, int maxy) {
        init();
        final Scroller s = scroller;
        s.fling(lastX, lastY, vx, vy, minx, maxx, miny, maxy);
        rv.post(this);
    }

    public final void stop() {
        aborted = true;
        flinging = false;
        rv.removeCallbacks(this);
        scroller.abortAnimation();
    }
}
