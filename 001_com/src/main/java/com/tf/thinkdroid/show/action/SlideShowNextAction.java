/*
 * Advances the slide show to the next slide, restarts the activity's timeout with fade-out, tags
 * the extras as slide-show navigation, then returns the base perform result.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

public final class SlideShowNextAction extends ShowAction {

	public SlideShowNextAction(ShowActivity activity, int actionId) {
		super(activity, R.id.show_action_slideshow_next);
	}

	@Override
	protected boolean perform(Extras extras) {
		ShowActivity activity = getActivity();
		
		activity.getCore().gotoNextSlideShow();
		getActivity().restartTimeOutWithFadeOut();
		
		setExtraActionType(extras, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
		
		return super.perform(extras);
	}
}
