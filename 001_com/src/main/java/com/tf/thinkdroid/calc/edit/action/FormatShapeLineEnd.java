package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Action for formatting line endings of shape objects.
 * 
 */
public final class FormatShapeLineEnd extends AbstractFormatShape {
	private byte lineEndStyle;
	
	/**
	 * Create new action instance.
	 * 
	 * @param activity
	 *            The activity for this action.
	 * @param id
	 *            The action id.
	 * @param style
	 * 				The line end style.
	 */
	public FormatShapeLineEnd(TFActivity activity, int id, byte style) {
		super(activity, R.id.calc_act_format_shape_line_end);
		this.lineEndStyle = style;
	}

	/**
	 * Implemented from {@link AbstractFormatShape}.
	 * 
	 * Formats line endings of the shape objects.
	 */
	protected final void doShapeAction(Extras data) {
		int beginShape, endShape;
		
		// Each style index maps to a start and end arrowhead pair; 0 sets no heads at either end.
		switch (lineEndStyle) {
		case 0:
			beginShape = 0;
			endShape = 0;
			break;
		case 1:
			beginShape = 0;
			endShape = 5;
			break;
		case 2:
			beginShape = 5;
			endShape = 0;
			break;
		case 3:
			beginShape = 5;
			endShape = 5;
			break;
		case 4:
			beginShape = 0;
			endShape = 1;
			break;
		case 5:
			beginShape = 1;
			endShape = 0;
			break;
		case 6:
			beginShape = 1;
			endShape = 1;
			break;
		case 7:
			beginShape = 3;
			endShape = 1;
			break;
		case 8:
			beginShape = 4;
			endShape = 1;
			break;
		case 9:
			beginShape = 3;
			endShape = 3;
			break;
		case 10:
			beginShape = 4;
			endShape = 4;
			break;
		default:
			// An unknown style yields -1, which makes the whole action do nothing.
			beginShape = -1;
			endShape = -1;
			break;
		}
		
		if (beginShape != -1) {
			// The format sets stroke and arrowheads only, and it replaces the shape's line format.
			LineFormat newFormat = new LineFormat();
			
			newFormat.setStroked(true);
			newFormat.setStartArrowHead(beginShape);
			newFormat.setEndArrowHead(endShape);
			
			for (IShape shape : getTargets()) {
				// Shapes that cannot carry arrows are skipped.
				if (ShapeTypeUtils.canHaveArrow(shape)) {
					shape.setLineFormat(newFormat);
				}
      		}
		}
	}
	
}
