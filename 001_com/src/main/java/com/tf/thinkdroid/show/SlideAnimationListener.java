package com.tf.thinkdroid.show;

import android.view.animation.Animation;

import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * An AnimatoinListener for an ImageView which handles whether the rending is to be performed after the animation end. 
 */
final class SlideAnimationListener implements Animation.AnimationListener {
    private SlideView mSlideView = null;

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The async data lock is released whenever any animation ends, even if no slide was set.
        AsyncDataProvider.asyncDataLock = false;
        if (mSlideView != null) {
            // Rendering state 2 starts a refresher thread that keeps invalidating the slide.
            if (mSlideView.getRenderingState() == 2) {
                SlideViewRefresher refresher = new SlideViewRefresher(mSlideView);
                refresher.start();
            }
            // The slide is cleared so a later animation end does not refresh it again.
            mSlideView = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    /**
     * Sets the SlideView to refresh when the animation ends.
     * @param slide
     */
    public final void setAnimationSlide(SlideView slide) {
        this.mSlideView = slide;
    }

}
