/*
 * Converts a color picked in the action's extras into an MSOColor plus an alpha and hands both to
 * the subclass's applyColor. It then records the picked value as the action's new value.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * @hide
 */
public abstract class AbstractFormatShapeColor extends AbstractFormatShape {

	public AbstractFormatShapeColor(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

	protected final void doShapeAction(Extras extras) {
		Object color = getExtraSelected(extras);
		
		MSOColor msoColor;
		float alpha;
		// The automatic marker is matched by identity. Any other value must be an Integer in ARGB
		// layout.
		if (TFAction.SELECTED_AUTOMATIC == color) {
			msoColor = new MSOColor(0);
			msoColor.setType(8);
			msoColor.setValue(0);
			alpha = 1f;
		} else {
			// Example: 0x80112233 gives rgb 0x332211 and alpha 128/255, about 0.5.
			int argb = (Integer) color;
			// swap the red and blue channels
			int rgb = 0;
			rgb |= (argb & 0x000000ff) << 16;
			rgb |= (argb & 0x0000ff00);
			rgb |= (argb & 0x00ff0000) >> 16;
			msoColor = new MSOColor(rgb);
			alpha = (argb >>> 24)/255f;
		}
		
		applyColor(msoColor, alpha);
		
		setExtraNewValue(extras, color);
	}

	protected abstract void applyColor(MSOColor color, float alpha);
}
