package com.tf.show.doc.table.style;

import java.util.ArrayList;

/**
 * A gradient fill of a table style part: its angle, whether it scales with the shape, and its
 * stops.
 */
final class GradientFill {
	/**
	 * A new fill has angle 0, scaled 0 and no stops.
	 */
	double angle = 0.0;
	long scaled = 0L;
	ArrayList<GradientStop> gsLst = new ArrayList<GradientStop>();
}
