/*
 * Confirms the pad by running the exit action with the save flag set, so the drawing is returned
 * without asking the user first.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

public final class Done extends ScribblePadAction {
	
	public Done(ScribblePadActivity ctx, int id) {
		super(ctx, R.id.scribblepad_action_done);
	}
	
	@Override
	protected final void doIt(Extras extras) {
		getActivity().getAction(R.id.scribblepad_action_exit)
				.action(Exit.createExtras(extras, true));
	}
}
