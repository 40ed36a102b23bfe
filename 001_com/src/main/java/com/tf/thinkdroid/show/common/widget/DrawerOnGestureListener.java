/*
 * Turns gestures on the drawer handle into state changes on the owning ShowSlidingDrawer. A down
 * press primes a resting drawer. Scrolls build up a clamped track offset that the drawer draws at.
 * A fling or tap posts the drawer's runAnimation to settle it open or closed. The drawer's touch
 * listener may seed the scroll totals through setScroll before the first scroll arrives.
 */
package com.tf.thinkdroid.show.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DrawerOnGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Running drag displacement for the current gesture, zeroed on each down.
     */
    float scrollX;
    float scrollY;

    private final ShowSlidingDrawer showSlidingDrawer;

    DrawerOnGestureListener(final ShowSlidingDrawer showSlidingDrawer) {
        this.showSlidingDrawer = showSlidingDrawer;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        scrollX = scrollY = 0;
        boolean onDown = false;

        // Only a resting drawer is primed; a down during a drag or animation returns false and
        // leaves the state alone.
        if (showSlidingDrawer.mState == State.READY) {
            showSlidingDrawer.mState = State.READY_TO_ANIMATE;
            // mIsOpen records whether content was visible when the gesture began. When it was
            // closed, the content is shown now, and dispatchDraw keeps it shifted off by its full
            // size until tracking starts.
            showSlidingDrawer.mIsOpen = showSlidingDrawer.mContent.getVisibility() == View.VISIBLE;
            onDown = true;
            if (!showSlidingDrawer.mIsOpen) {
                showSlidingDrawer.mContent.setVisibility(View.VISIBLE);
                showSlidingDrawer.mHandle.setBackgroundDrawable(null);
            }
        }

        return onDown;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {

        showSlidingDrawer.mState = State.MOVING;
        // Only the velocity along the drawer's axis is kept, and runAnimation's sign test picks
        // the direction from it.
        showSlidingDrawer.mVelocity = showSlidingDrawer.mOrientation == 1 ? velocityY : velocityX;
        showSlidingDrawer.post(showSlidingDrawer.runAnimation);

        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
            final float distanceY) {

        float trackX = 0, trackY = 0;

        showSlidingDrawer.mState = State.TRACKING;

        if (showSlidingDrawer.mOrientation == 1) {
            // distanceY is the previous minus the current position, so subtracting sums the total
            // travel. Position 0 clamps to [-height, 0] and the others to [0, height]; e.g. with
            // height 300, a scrollY of 350 gives trackY 300.
            scrollY -= distanceY;

            if (showSlidingDrawer.mPosition == 0) {
                trackY = ShowSlidingDrawer.ensureRange(scrollY, -showSlidingDrawer.mContentHeight, 0);
            } else {
                trackY = ShowSlidingDrawer.ensureRange(scrollY, 0, showSlidingDrawer.mContentHeight);
            }
        } else {
            scrollX -= distanceX;

            if (showSlidingDrawer.mPosition == 2) {
                trackX = ShowSlidingDrawer.ensureRange(scrollX, -showSlidingDrawer.mContentWidth, 0);
            } else {
                trackX = ShowSlidingDrawer.ensureRange(scrollX, 0, showSlidingDrawer.mContentWidth);
            }
        }

        // Redraws only when the clamped offset changed, so moves past a limit cause no redraw.
        if ((trackX != showSlidingDrawer.mTrackX) || (trackY != showSlidingDrawer.mTrackY)) {
            showSlidingDrawer.mTrackX = trackX;
            showSlidingDrawer.mTrackY = trackY;
            showSlidingDrawer.invalidate();
        }

        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        // The state stays READY_TO_ANIMATE here, so runAnimation simply toggles based on mIsOpen.
        showSlidingDrawer.post(showSlidingDrawer.runAnimation);

        return true;
    }

    public final void setScroll(final int scrollX, final int scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
