/*
 * Derives a numbered shadow style from a ShadowFormat and, for some of those styles, builds an
 * adjusted copy of a DrawingMLMSOColor. getShadowStyleIndex produces the index that
 * getShadowHighlight takes, with 0 meaning no shadow and -1 meaning a format with no matching
 * style.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.ShadowFormat;
import com.tf.drawing.color.operations.ApplyColorLimit;
import com.tf.drawing.color.operations.ColorMatrix;
import com.tf.drawing.color.operations.ColorTransform;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.ui.StyleUIConstants;

/**
 * Provides support for OfficeArt preset shadow's utilities.
 */
public final class PresetShadowUtil implements StyleUIConstants
{
	/**
	 * Maps a shadow format to a shadow style index, or -1 if unsupported.
	 */
	public static int getShadowStyleIndex(ShadowFormat shadowFormat) {
		int shadowStyleIndex;
		
		if (!shadowFormat.isShadowed()) {
			shadowStyleIndex = 0;
		}else {
			switch (shadowFormat.getType()) {
				case 1:
					shadowStyleIndex = 13;
					break;
				case 2:
					// Both perspective checks use exact double equality, so a perspective value
					// that differs from these constants in any digit falls through to -1.
					if (shadowFormat.getPerspectiveY() == -0.0001220703125) {
						shadowStyleIndex = 19;
					}else {
						if (shadowFormat.getPerspectiveY() == -0.000244140625) {
							// The signs of the two scale factors pick one of four styles, and zero
							// goes to the else branches. For example, scaleYToY = -1 with
							// scaleYToX = 0.5 gives 15, while scaleYToY = 0 with scaleYToX = 0
							// gives 12.
							if (shadowFormat.getScaleYToY() < 0) {
								if (shadowFormat.getScaleYToX() > 0) {
									shadowStyleIndex = 15;
								}else {
									shadowStyleIndex = 16;
								}
							}else {							
								if (shadowFormat.getScaleYToX() > 0) {
									shadowStyleIndex = 11;
								}else {
									shadowStyleIndex = 12;
								}
							}
						}else {
							//not support
							shadowStyleIndex = -1;
						}
					}
					
					break;
				case 5:
					shadowStyleIndex = 17;
					break;
				default:
					//not support		
					shadowStyleIndex = -1;
			}
		}
		
		return shadowStyleIndex;
	}
	
	/**
	 * Only styles 13, 17 and 18 get a highlight; any other index, including 0 and -1 from
	 * getShadowStyleIndex, returns null.
	 */
	public static DrawingMLMSOColor getShadowHighlight(int styleIndex, DrawingMLMSOColor color) {
		DrawingMLMSOColor output = null;
		
		switch (styleIndex) {
		case 13:
		case 17:
		case 18:
			output = color.clone();
			
			GroupColorOperation colorOperation = output.getColorOperation();
			
			GroupColorOperation group = new GroupColorOperation();
			// The offset 0.4 is written into the offset column separately for red, blue and green,
			// and ApplyColorLimit is appended after the three transforms in the same group. That
			// group is appended to the clone's existing operations rather than replacing them.
			group.add(applyColorOff(ColorMatrix.RED_COMPONENT_INDEX, 0.4F));
			group.add(applyColorOff(ColorMatrix.BLUE_COMPONENT_INDEX, 0.4F));
			group.add(applyColorOff(ColorMatrix.GREEN_COMPONENT_INDEX, 0.4F));
			group.add(new ApplyColorLimit());
			colorOperation.add(group);
			
			output.setColorOperation(colorOperation);
			break;
		default:
			//not support
			output = null;			
		}
		return output;
	}
	
	private static ColorTransform applyColorOff(int componentIndex, float v) {
		ColorTransform colorTansform = new ColorTransform();
		colorTansform.setElement(componentIndex, ColorMatrix.OFFSET_COMPONENT_INDEX, v);
		return colorTansform;
	}
}
