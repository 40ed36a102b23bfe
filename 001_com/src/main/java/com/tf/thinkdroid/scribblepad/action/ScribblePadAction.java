/*
 * Base for the scribble pad actions. getActivity casts the activity to ScribblePadActivity, so an
 * action built with any other activity throws ClassCastException there.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

public abstract class ScribblePadAction extends TFAction {
	
	public ScribblePadAction(ActionFrameWorkActivity ctx, int id) {
		super(ctx, id);
	}
	
	@Override
	public final ScribblePadActivity getActivity() {
		return (ScribblePadActivity) super.getActivity();
	}
}
