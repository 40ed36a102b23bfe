/*
 * Scrolls the document container down by one page with pageScroll(View.FOCUS_DOWN), then restarts
 * the activity's time-out; the extras are not read.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class GotoNext extends WriteAction {
    public GotoNext(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_goto_next);
    }

    @Override
    protected final void doIt(Extras extras) {
        getActivity().getContainerView().pageScroll(View.FOCUS_DOWN);
        getActivity().restartTimeOut();
    }
}
