/*
 * Maps a scheme color name to its ColorSchemeKey index via ColorSchemeKey.getKey.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorSchemeKey;

public final class DrawingMLSchemeColorGetter implements IDrawingMLSchemeColorGetter {
	public final int convertColorSchemeIndex(String val) {
		return ColorSchemeKey.getKey(val).getIndex();
	}
}
