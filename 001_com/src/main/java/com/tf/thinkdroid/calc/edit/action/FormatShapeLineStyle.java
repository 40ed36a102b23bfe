package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Action for formatting line styles of shape objects.
 * 
 */
public final class FormatShapeLineStyle extends AbstractFormatShape {
	private int lineStyle;
	
	/**
	 * Create new action instance.
	 * 
	 * @param activity
	 *            The activity for this action.
	 * @param id
	 *            The action id.
	 * @param style
	 * 				The line style.
	 */
	public FormatShapeLineStyle(TFActivity activity, int id, int style) {
		super(activity, R.id.calc_act_format_shape_line_style);
		this.lineStyle = style;
	}

	/**
	 * Implemented from {@link AbstractFormatShape}.
	 * 
	 * Formats line styles of the shape objects.
	 */
	protected final void doShapeAction(Extras data) {
		int dashStyle, capStyle;
		
		// Each style index maps to a dash style and an end-cap pair; style 1 alone uses cap 0.
		switch (lineStyle) {
		case 0:
			dashStyle = 0;
			capStyle = 2;
			break;
		case 1:
			dashStyle = 2;
			capStyle = 0;
			break;
		case 2:
			dashStyle = 2;
			capStyle = 2;
			break;
		case 3:
			dashStyle = 6;
			capStyle = 2;
			break;
		case 4:
			dashStyle = 8;
			capStyle = 2;
			break;
		case 5:
			dashStyle = 7;
			capStyle = 2;
			break;
		case 6:
			dashStyle = 9;
			capStyle = 2;
			break;
		case 7:
			dashStyle = 10;
			capStyle = 2;
			break;
		default:
			// An unknown style yields -1, so no shape is changed.
			dashStyle = -1;
			capStyle = -1;
			break;
		}
		
		if (dashStyle != -1) {
			// Only stroke, dash and cap are set on this new format before it replaces each
			// target's line format.
			LineFormat newFormat = new LineFormat();
			
			newFormat.setStroked(true);
			newFormat.setDashStyle(dashStyle);
			newFormat.setEndCapStyle(capStyle);
			
			for (IShape shape : getTargets()) {
				if (ShapeTypeUtils.canHaveStroke(shape)) {
					shape.setLineFormat(newFormat);
				}
      		}
		}
	}
	
}
