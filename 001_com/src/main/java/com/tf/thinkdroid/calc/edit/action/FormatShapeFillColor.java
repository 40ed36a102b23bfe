package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Action for setting fill color for drawing shape.
 * 
 */
public final class FormatShapeFillColor extends AbstractFormatShapeColor {

	/**
	 * Create new action instance.
	 * 
	 * @param activity
	 *            The activity for this action.
	 * @param id
	 *            The action id.
	 */
	public FormatShapeFillColor(TFActivity activity, int id) {
		super(activity, R.id.calc_act_format_shape_fill_color);
	}

	/**
	 * Implemented from 
	 * {@link com.tf.thinkdroid.calc.edit.action.AbstractFormatShapeColor#applyColor(MSOColor, float)}.
	 * 
	 * Sets the fill color.
	 */
	protected final void applyColor(MSOColor newColor, float opacity) {
		// One format object is shared by every eligible target.
		FillFormat fmt = new FillFormat(false);
		
		// Zero or negative opacity removes the fill instead of painting a transparent color.
		if (opacity > 0) {
			fmt.setFilled(true);
			fmt.setType(0);
			fmt.setColor(newColor);
			fmt.setOpacity(opacity);
		}
		else {
			fmt.setFilled(false);
		}
		
		for (IShape shape : getTargets()) {
			// Shapes that cannot hold a fill are skipped silently; with no targets nothing
			// happens.
			if (ShapeTypeUtils.canHaveFill(shape)) {
				shape.setFillFormat(fmt);
			}
		}
	}
}
