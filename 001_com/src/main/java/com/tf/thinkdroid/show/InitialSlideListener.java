package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

/**
 * Goes to the first slide when the document reaches state 3. After the
 * first of the states -2, -1, 3 or 4 it ignores all further events.
 * 
 *
 */
public final class InitialSlideListener implements StateChangeListener<Integer> {

    final Show show;

    private boolean done;

    public InitialSlideListener(final Show show) {
        super();
        this.show = show;
        this.done = false;
    }

    public final void stateChanged(final StateChangeEvent<Integer> event) {
        if (!done) {
            switch (event.getNewState()) {
                case -2:
                case -1:
                case 4:
                    done = true;
                    break;
                case 3:
                    done = true;
                    // done is set first so that any state event fired again during the slide
                    // change is ignored.
                    show.gotoSlide(0);
                    break;
                default:
                    break;
            }
        }
    }
}
