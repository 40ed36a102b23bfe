/*
 * Leaves full-screen mode on the activity, then hands on to the base action's perform and returns
 * its result.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

public final class SlideShowExitAction extends ShowAction {

	public SlideShowExitAction(ShowActivity activity, int actionId) {
		super(activity, R.id.show_action_slideshow_exit);
	}

	@Override
	protected boolean perform(Extras extras) {
		getActivity().endFullScreenMode();
		return super.perform(extras);
	}
}
