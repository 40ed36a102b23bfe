package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.widget.SlideView;

/**
 * A thread to redering and rendering progress for a SlideView.
 */
final class SlideViewRefresher extends Thread {

    private boolean delay = false;
    SlideView slideView;

    /**
     * Constructs a SlideViewRefresher instance.
     * 
     * @param slideView
     *            a SlideView to be rendered.
     */
    public SlideViewRefresher(SlideView slideView) {
        this(slideView, false);
    }

    /**
     * Constructs a SlideViewRefresher instance.
     * 
     * @param slideView
     *            a SlideView to be rendered.
     * @param delay
     *            true to wait longer before the first check.
     */
    public SlideViewRefresher(SlideView slideView, boolean delay) {
        this.slideView = slideView;
        this.delay = delay;
    }

    @Override
    public final void run() {
        try {
            if (delay) {
                // Waits 1100 ms with delay or 100 ms without before the first check.
                Thread.sleep(1100);
            } else {
                Thread.sleep(100);
            }
            // Polls every 700 ms while the state is 1 or 2 and stops on any other state.
            while (slideView.getRenderingState() == 1
                    || slideView.getRenderingState() == 2) {
                if (slideView.getRenderingState() == 2) {
                    // The view is invalidated only in state 2, and through post so it runs on the
                    // UI thread.
                    slideView.post(new Runnable()
                    {
                        @Override
                        public final void run() {
                            slideView.invalidate();
                        }
                    });
                }
                Thread.sleep(700);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the polling loop.
            e.printStackTrace();
        }
    }

}
