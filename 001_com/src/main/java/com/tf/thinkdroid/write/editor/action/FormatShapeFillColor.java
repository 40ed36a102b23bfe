/*
 * Applies one fill color and opacity to the shapes this action targets, and reports their shared
 * fill color back to the toolbar. changeColorFormat builds a single FillFormat and sets it on
 * every target shape that can take a fill. getColorValue checks that all targets have the same
 * color value. isEnabled requires the parent to be enabled and at least one target shape to accept
 * a fill.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

import java.util.List;

public final class FormatShapeFillColor extends AbstractFormatShapeColor {
	
	public FormatShapeFillColor(final WriteEditorActivity activity,
			final int actionID) {
		super(activity, R.id.write_action_format_shape_fill_color);
		
	}
	
	@Override
	protected final boolean changeColorFormat(final List<IShape> l, final MSOColor color, 
			final float opacity, final Extras extra) {
		
		final FillFormat format = new FillFormat(false);
		// A positive opacity gives a filled format of type 0 with the color; zero or negative
		// opacity produces an unfilled format.
		if(opacity > 0f) {
			format.setFilled(true);
			format.setType(0);
			format.setColor(color);
			format.setOpacity(opacity);
		} else {
			format.setFilled(false);
		}
		
		boolean success = false;
		int newValue = 0;
		for(final IShape shape : l) {
			// Shapes that cannot take a fill are skipped. The result is true only if at least one
			// shape was changed.
			if(ShapeTypeUtils.canHaveFill(shape) == true) {
				if(shape.isDefined(IShape.FILL_FORMAT) == true) {
					shape.setFillFormat(format);
				} else {
					shape.setFillFormat((FillFormat)format.copyFormat());
				}
				// newValue comes from the last fillable shape and is 0 when unfilled; it is stored
				// in the extras only on success.
				newValue = format.isFilled() == false ? 0 : TypeConverter.convert(format.getColor(), format.getOpacity(), shape);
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
		// A disabled action, or an empty or null list, reports opaque black 0xFF000000.
		if(isEnabled() == false) {
			return 0xFF000000;
		}
		
		if(l == null || l.isEmpty()) {
			return 0xFF000000;
		}
		
		IShape shape = l.get(0);
		FillFormat format = shape.getFillFormat();
		MSOColor color;
		// Shapes with image index 0 use getColor(); any others use getColor(false). This applies
		// to the first shape only.
		if(shape.getBlipFormat().getImageIndex() == 0) {
			color = format.getColor();
		} else {
			color = format.getColor(false);
		}
		if(color == null) {
			return 0;
		}
		
		final int value = color.getValue();
		final int size = l.size();
		for(int i = 1; i < size; i++) {
			shape = l.get(i);
			format = shape.getFillFormat();
			color = format.getColor();
			// shapes with different colors fall back to the automatic color
			if(color == null || value != color.getValue()) {
				return 0xFF000000;
			}
		}
		
		return format.isFilled() == false ? 0 : TypeConverter.convert(color, format.getOpacity(), shape);
	}
	
	@Override
	protected final int getSchemeIndexForAutomaticColor() {
		return 4;
	}
	
	@Override
	public final boolean isEnabled() {
		final boolean isEnabled = super.isEnabled();
		boolean shapeEnabled = false;
		final List<IShape> l = getTargets();
		// A null target list leaves the action disabled.
		if(l == null) {
			shapeEnabled = false;
		} else {
			for(final IShape shape : l){
				if(ShapeTypeUtils.canHaveFill(shape) == true) {
					shapeEnabled = true;
					break;
				}
			}
		}
		
		return isEnabled && shapeEnabled;
	}
}
