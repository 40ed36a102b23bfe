/*
 * Applies a colour chosen from the action bar as the line colour of the selected shapes,
 * remembering it as the action's selected value.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

public final class LineColor extends ScribblePadAction {
	
	public LineColor(ScribblePadActivity ctx, int id) {
		super(ctx, R.id.scribblepad_action_line_color);
	}
	
	@Override
	protected final void doIt(Extras extras) {
		Object obj = getExtraSelected(extras);

		// Any other kind of selection value, including null, leaves both the shapes and the bar
		// unchanged.
		if (obj instanceof Integer) {
			Integer integer = (Integer) obj;
			if ((integer.intValue() & 0xFF000000) == 0x00000000) {
				// a fully transparent color means no line color.
				integer = null;

				// The bar records 0 for this choice while the pad receives null.
				getActionbarManager().setSelected(getActionID(), 0);
			} else {
				// remember.
				getActionbarManager().setSelected(getActionID(), integer);
			}

			getActionbarManager().invalidate();
			
			getActivity().getScribblePad().setLineColorToSelectedShapes(integer);
		}
	}
}
