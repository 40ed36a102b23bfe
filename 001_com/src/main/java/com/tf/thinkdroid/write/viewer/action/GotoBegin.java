/*
 * Scrolls the document container all the way to its top with fullScroll(View.FOCUS_UP), then
 * restarts the activity's time-out; the extras are not read.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class GotoBegin extends WriteAction {
    public GotoBegin(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_goto_begin);
    }

    @Override
    protected final void doIt(Extras extras) {
        getActivity().getContainerView().fullScroll(View.FOCUS_UP);
        getActivity().restartTimeOut();
    }
}
