/*
 * Applies one line color and opacity to the shapes this action targets, and reports their shared
 * line color back to the toolbar. changeColorFormat builds a single LineFormat and sets it on
 * every target shape that can take a stroke. getColorValue checks that all targets have the same
 * line color value. isEnabled uses a different test from changeColorFormat: a shape counts only if
 * it reports isStrokeOK, or is already stroked with a color.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

import java.util.List;

public final class FormatShapeLineColor extends AbstractFormatShapeColor {
	
	public FormatShapeLineColor(final WriteEditorActivity activity, final int actionID) {
		super(activity, R.id.write_action_format_shape_line_color);
		
	}
	
	@Override
	protected final boolean changeColorFormat(final List<IShape> l, final MSOColor color, 
			final float opacity, final Extras extra) {
		
		final LineFormat format = new LineFormat(false);
		// A positive opacity gives a stroked format of type 0 with the color; zero or negative
		// opacity produces an unstroked format.
		if(opacity > 0f) {
			format.setStroked(true);
			format.setType(0);
			format.setColor(color);
			format.setOpacity(opacity);
		} else {
			format.setStroked(false);
		}
		
		boolean success = false;
		int newValue = 0;
		for(final IShape shape : l) {
			// Shapes that cannot take a stroke are skipped. The result is true only if at least
			// one shape was changed.
			if(ShapeTypeUtils.canHaveStroke(shape) == true) {
				if(shape.isDefined(IShape.LINE_FORMAT) == true) {
					shape.setLineFormat(format);
				} else {
					shape.setLineFormat((LineFormat)format.copyFormat());
				}
				// newValue comes from the last strokable shape and is 0 when unstroked; it is
				// stored in the extras only on success.
				newValue = format.isStroked() == false ? 0 : TypeConverter.convert(format.getColor(), format.getOpacity(), shape);
				success = true;
			}
		}
		
		if(success == true) {
			setExtraNewValue(extra, newValue);
		}
		
		return success;
	}
	
	@Override
	protected final int getColorValue(final List<IShape> l) {
		// Unlike the fill action, enablement is not checked here; only an empty or null list
		// yields opaque black.
		if(l == null || l.isEmpty()) {
			return 0xFF000000;
		}
		
		IShape shape = l.get(0);
		LineFormat format = shape.getLineFormat();
		MSOColor color = format.getColor();
		// No color on the first shape reports 0. A color mismatch or missing color on a later
		// shape reports 0xFF000000.
		if(color == null) {
			return 0;
		}
		
		final int value = color.getValue();
		final int size = l.size();
		for(int i = 1; i < size; i++) {
			shape = l.get(i);
			format = shape.getLineFormat();
			color = format.getColor();
			// shapes with different colors fall back to the automatic color
			if(color == null || value != color.getValue()) {
				return 0xFF000000;
			}
		}
		
		// The result is converted using the last shape's format and opacity, or is 0 if that shape
		// is not stroked.
		return format.isStroked() == false ? 0 : TypeConverter.convert(color, format.getOpacity(), shape);
	}
	
	@Override
	protected final int getSchemeIndexForAutomaticColor() {
		return 1;
	}
	
	@Override
	public final boolean isEnabled() {
		final boolean isEnabled = super.isEnabled();
		boolean shapeEnabled = false;
		final List<IShape> l = getTargets();
		if(l != null) {
			for(final IShape shape : l) {
				final LineFormat format = shape.getLineFormat();
				// Shapes without a line format are skipped. The first shape that already has a
				// line enables the action.
				if(format != null) {
					final boolean hasLine = shape.isStrokeOK() == true || 
							format.isStroked() == true && format.getColor() != null;
					if(hasLine == true) {
						shapeEnabled = true;
						break;
					}
				}
			}
		}
		
		return isEnabled && shapeEnabled;
	}
}
