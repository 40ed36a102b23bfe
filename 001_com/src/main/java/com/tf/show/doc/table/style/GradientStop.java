package com.tf.show.doc.table.style;

import com.tf.drawing.ColorSchemeKey;

/**
 * A stop of a gradient fill: its position and its scheme color with optional shade and
 * saturation changes.
 */
final class GradientStop {
	double pos;
	ColorSchemeKey key;
	/**
	 * Shade and satMod can be null, which is read as no change.
	 */
	Float shade;
	Float satMod;
}
