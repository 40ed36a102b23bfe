package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Action for setting line color for drawing shape.
 * 
 */
public final class FormatShapeLineColor extends AbstractFormatShapeColor {

	/**
	 * Create new action instance.
	 * @param activity The activity for this action.
	 * @param id The action id.
	 */
	public FormatShapeLineColor(TFActivity activity, int id) {
		super(activity, R.id.calc_act_format_shape_line_color);
	}

	/**
	 * Implemented from 
	 * {@link com.tf.thinkdroid.calc.edit.action.AbstractFormatShapeColor#applyColor(MSOColor, float)}.
	 * 
	 * Sets the line color.
	 */
	protected final void applyColor(MSOColor newColor, float opacity) {
		// One format object is shared by every eligible target.
		LineFormat fmt = new LineFormat(false);
		
		// Zero or negative opacity turns the outline off instead of drawing an invisible stroke.
		if (opacity > 0) {
			fmt.setStroked(true);
			fmt.setType(0);
			fmt.setColor(newColor);
			fmt.setOpacity(opacity);
		}
		else {
			fmt.setStroked(false);
		} 
		
		for (IShape shape : getTargets()) {
			// Only shapes that can have a stroke get the new line format.
			if (ShapeTypeUtils.canHaveStroke(shape)) {
				shape.setLineFormat(fmt);
			}
		}
	}
}
