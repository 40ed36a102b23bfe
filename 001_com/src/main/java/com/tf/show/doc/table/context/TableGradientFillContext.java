/*
 * Captures the gradient settings of a FillFormat, namely its type code, colour stops, focus
 * bounds, focus and angle, so that a table fill can hold and compare them. createContext copies
 * what the FillFormat getters return as it is, and equals decides whether two table fills carry
 * the same gradient.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;

/**
 * @see FillFormat
 */
public final class TableGradientFillContext {

	public Integer gradientType;
	public GradientColorElement[] gradientColors;
	public RatioBounds focusBounds;
	public Double gradientFocus;
	public Double gradientAngle;

	public static TableGradientFillContext createContext(FillFormat fillFormat) {
		TableGradientFillContext gradientFillContext = new TableGradientFillContext();

		gradientFillContext.gradientType = fillFormat.getType();
		gradientFillContext.gradientColors = fillFormat.getGradientColors();
		gradientFillContext.focusBounds = fillFormat.getFocusBounds();
		gradientFillContext.gradientFocus = fillFormat.getGradientFocus();
		gradientFillContext.gradientAngle = fillFormat.getGradientAngle();

		return gradientFillContext;
	}

	/**
	 * Type, focus and angle are compared by value, with two nulls counting as equal.
	 * gradientColors and focusBounds are compared by reference, so they match only when both
	 * contexts hold the very same objects.
	 */
	public final boolean equals(Object obj) {
		TableGradientFillContext o = (obj instanceof TableGradientFillContext)? (TableGradientFillContext) obj : null;
		if (o == null) return false;

		if (((o.gradientType == null && gradientType == null) || (o.gradientType != null && o.gradientType.equals(gradientType)))
			&& ((o.gradientColors == null && gradientColors == null) || (o.gradientColors == gradientColors))
			&& ((o.focusBounds == null && focusBounds == null) || (o.focusBounds == focusBounds))
			&& ((o.gradientFocus == null && gradientFocus == null) || (o.gradientFocus != null && o.gradientFocus.equals(gradientFocus)))
			&& ((o.gradientAngle == null && gradientAngle == null) || (o.gradientAngle != null && o.gradientAngle.equals(gradientAngle)))) return true;

		return false;
	}

}
