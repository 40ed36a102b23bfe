/*
 * Drives the drawer's state through its settle animation. At the start the drawer is ANIMATING; at
 * the end it is READY again, its content is hidden if it was closing, and postProcess swaps the
 * handle image and notifies the listener.
 */
package com.tf.thinkdroid.show.common.widget;

import android.view.View;
import android.view.animation.Animation;

final class SSDAnimationListener implements Animation.AnimationListener {
    private final ShowSlidingDrawer showSlidingDrawer;

    SSDAnimationListener(ShowSlidingDrawer showSlidingDrawer) {
        this.showSlidingDrawer = showSlidingDrawer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        showSlidingDrawer.mState = State.READY;

        if (showSlidingDrawer.mIsOpen) {
            showSlidingDrawer.mContent.setVisibility(View.GONE);
        }
        showSlidingDrawer.postProcess();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        showSlidingDrawer.mState = State.ANIMATING;
    }
}
