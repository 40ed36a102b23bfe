/*
 * Turns off the background drawing of a SlideContainer screen while an animation plays and turns
 * it back on when the animation ends. Each switch is followed by invalidate so the container
 * redraws with the new setting. A screen that is not a SlideContainer, null included, is left
 * alone by every callback.
 */
package com.tf.thinkdroid.show;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tf.thinkdroid.show.widget.SlideContainer;

/**
 * 
 *         An animation listener for setting the background transparency while
 *         Animation
 */
final class SlidAnimationListener implements Animation.AnimationListener {

    /**
     * The view whose background drawing is toggled, set once by the constructor.
     */
    FrameLayout screen = null;

    /**
     * Constructs a SlidAnimationListener instance.
     * 
     * @param screen
     *            the screen to animate.
     */
    public SlidAnimationListener(FrameLayout screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (screen instanceof SlideContainer) {
            SlideContainer container = (SlideContainer) screen;
            container.setBackgroundDraw(true);
            // Redraw so the restored background appears once the animation has finished.
            screen.invalidate();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (screen instanceof SlideContainer) {
            SlideContainer container = (SlideContainer) screen;
            container.setBackgroundDraw(false);
            screen.invalidate();
        }
    }
}
