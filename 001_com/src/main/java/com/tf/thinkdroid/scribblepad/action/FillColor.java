/*
 * Applies a colour chosen from the action bar as the fill of the selected shapes and records it as
 * the action's selected value.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

public final class FillColor extends ScribblePadAction {
	
	public FillColor(ScribblePadActivity ctx, int id) {
		super(ctx, R.id.scribblepad_action_fill_color);
	}
	
	@Override
	protected final void doIt(Extras extras) {
		Object obj = getExtraSelected(extras);
		
		if (obj instanceof Integer) {
			Integer integer = (Integer) obj;
			// Only the alpha byte is tested: 0x00FF0000 gives no fill, while 0x80FF0000 is kept
			// and applied. A non-Integer selection changes nothing.
			if ((integer.intValue() & 0xFF000000) == 0x00000000) {
				// a fully transparent color means no fill.
				integer = null;
				
				getActionbarManager().setSelected(getActionID(), 0);
			} else {
				// remember.
				getActionbarManager().setSelected(getActionID(), integer);
			}
			
			getActionbarManager().invalidate();
			
			getActivity().getScribblePad().setFillColorToSelectedShapes(integer);
		}
	}
}
