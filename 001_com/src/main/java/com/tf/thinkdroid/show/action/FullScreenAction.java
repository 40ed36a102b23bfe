/*
 * Starts full-screen slide show mode when performed; the constructor ignores actionId and always
 * uses the fixed slideshow action id.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

public final class FullScreenAction extends ShowAction {
    public FullScreenAction(ShowActivity activity, int actionId) {
        super(activity, R.id.show_action_slideshow);
    }

    protected final boolean perform(Extras extras) {
        getActivity().startFullScreenMode();
        return false;
    }

}
