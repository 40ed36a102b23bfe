/*
 * Toolbar action that removes the shapes currently selected on the activity's ScribblePad; it
 * reads nothing from the extras.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

public final class Delete extends ScribblePadAction {
	
	public Delete(ScribblePadActivity ctx, int id) {
		super(ctx, R.id.scribblepad_action_delete);
	}
	
	@Override
	protected final void doIt(Extras extras) {
		getActivity().getScribblePad().removeSelectedShapes();
	}
}
