/*
 * Toggles the ScribblePad between its two input modes and updates this action's icon and title in
 * the action bar to match.
 */
package com.tf.thinkdroid.scribblepad.action;

import android.content.res.Resources;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.scribblepad.ScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

public final class SwitchInputMode extends ScribblePadAction {
	
	public SwitchInputMode(ScribblePadActivity ctx, int id) {
		super(ctx, R.id.scribblepad_action_switch_input_mode);
	}
	
	@Override
	protected final void doIt(Extras extras) {
		ScribblePadActivity activity = getActivity();
        ScribblePad pad = activity.getScribblePad();
        
        int nextMode;
        int icon;
        int title;
        
        // mode 1 is pan mode, mode 2 is draw mode.
        if (pad.getMode() == 1) {
            nextMode = 2;
            icon = R.drawable.scribble_pad_draw;
            title = R.string.label_switch_to_draw_mode;
        } else {
            nextMode = 1;
            icon = R.drawable.scribble_pad_pan;
            title = R.string.label_switch_to_pan_mode;
        }
        
        IActionbarManager manager = activity.getActionbarManager();
        Resources res = activity.getResources();
        int actionId = getActionID();
        
        // The pad's mode changes before the bar is touched; invalidate then redraws the bar with
        // the new icon and title.
        pad.setMode(nextMode);        
        
        manager.setIcon(actionId, res.getDrawable(icon));
        manager.setTitle(actionId, res.getString(title));
        manager.invalidate();
	}
}
