/*
 * Holds the fill state of a cell or table and converts it to and from the drawing FillFormat.
 * fillFormatToFillContext reads an unfilled format as NoFill and otherwise maps the numeric type
 * code to a FillType, handing gradients to TableGradientFillContext; fillContextToFillFormat goes
 * the other way. Alpha is kept on a 0–255 scale while FillFormat opacity is a 0–1 fraction. An
 * unset alpha reads back as 255 and an unset blip index as -1 through their getters.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

/**
 * Cell 또는 Table의 Fill의 상태정보를 가진다.
 *
 */
public final class TableFillContext {

	public enum FillType {
		TableStyleFill, NoFill, SolidFill, GradientFill, PatternFill, PictureFill, TextureFill
	}

	/**
	 * This is the default until a conversion or a caller sets another kind. When converted to a
	 * FillFormat it gives an unfilled format, just as NoFill does.
	 */
	public FillType fillType = FillType.TableStyleFill;
	public MSOColor firstColor;
	public MSOColor secondColor;
	/**
	 * Null means unset, and the getter then reports 255, which is fully opaque.
	 */
	public Integer alpha;
	/**
	 * Null means unset, and the getter then reports -1.
	 */
	public Integer blipIndex;
	public TableGradientFillContext gradientFillContext;

	public final int getAlpha() {
		return (alpha == null) ? 255 : alpha.intValue();
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public final int getBlipIndex() {
		return (blipIndex == null) ? -1 : blipIndex;
	}

	public final void setBlipIndex(int blipIndex) {
		this.blipIndex = blipIndex;
	}

	/**
	 * Compares all six fields in pairs. Two nulls count as equal, and non-null values are compared
	 * with their own equals, so the gradient part goes through TableGradientFillContext.equals.
	 */
	public final boolean equals(Object obj) {
		TableFillContext o = (obj instanceof TableFillContext)? (TableFillContext) obj : null;
		if (o == null) return false;

		if ((fillType == null && o.fillType != null)
			|| (fillType != null && o.fillType == null)) return false;
		else if (fillType != null && !fillType.equals(o.fillType)) return false;

		if ((firstColor == null && o.firstColor != null)
			|| (firstColor != null && o.firstColor == null)) return false;
		else if (firstColor != null && !firstColor.equals(o.firstColor)) return false;

		if ((secondColor == null && o.secondColor != null)
			|| (secondColor != null && o.secondColor == null)) return false;
		else if (secondColor != null && !secondColor.equals(o.secondColor)) return false;

		if ((alpha == null && o.alpha != null)
			|| (alpha != null && o.alpha == null)) return false;
		else if (alpha != null && !alpha.equals(o.alpha)) return false;

		if ((blipIndex == null && o.blipIndex != null)
			|| (blipIndex != null && o.blipIndex == null)) return false;
		else if (blipIndex != null && !blipIndex.equals(o.blipIndex)) return false;

		if ((gradientFillContext == null && o.gradientFillContext != null)
			|| (gradientFillContext != null && o.gradientFillContext == null)) return false;
		else if (gradientFillContext != null && !gradientFillContext.equals(o.gradientFillContext)) return false;

		return true;
	}

	/**
	 * Sets only the type and the image index, leaving colors, alpha and gradient unset.
	 */
	public static TableFillContext blipFormatToFillContext(BlipFormat blipFormat) {
		TableFillContext fillContext = new TableFillContext();

		fillContext.fillType = TableFillContext.FillType.PictureFill;
		fillContext.setBlipIndex(blipFormat.getImageIndex());

		return fillContext;
	}

	public static TableFillContext fillFormatToFillContext(FillFormat fillFormat) {
		TableFillContext fillContext = new TableFillContext();

		// An unfilled format keeps no colors, alpha or image index, only the NoFill type.
		if (!fillFormat.isFilled()) {
			fillContext.fillType = TableFillContext.FillType.NoFill;
		} else {
			fillContext.firstColor = fillFormat.getColor();
			fillContext.secondColor = fillFormat.getSecondColor();
			// Opacity is scaled to 0–255 and truncated, so 0.5 gives 127.
			fillContext.setAlpha((int) (fillFormat.getOpacity() * 255.0));
			fillContext.setBlipIndex(fillFormat.getImageIndex());

			// A type code outside 0–7 leaves fillType at TableStyleFill, but the colors, alpha and
			// image index read above are still kept.
			switch (fillFormat.getType()) {
			case 0:
				fillContext.fillType = TableFillContext.FillType.SolidFill;
				break;
			case 1:
				fillContext.fillType = TableFillContext.FillType.PatternFill;
				break;
			case 2:
				fillContext.fillType = TableFillContext.FillType.TextureFill;
				break;
			case 3:
				fillContext.fillType = TableFillContext.FillType.PictureFill;
				break;
			// gradient fill types
			case 4:
			case 5:
			case 6:
			case 7:
				fillContext.fillType = TableFillContext.FillType.GradientFill;
				fillContext.gradientFillContext = TableGradientFillContext.createContext(fillFormat);
				break;
			}
		}

		return fillContext;
	}

	public static FillFormat fillContextToFillFormat(TableFillContext fillContext) {
		FillFormat fillFormat = new FillFormat();

		fillFormat.setColor(fillContext.firstColor);
		fillFormat.setSecondColor(fillContext.secondColor);
		// For example, alpha 127 gives an opacity of about 0.498, so an opacity of 0.5 does not
		// come back exactly; an unset alpha gives 1.0.
		fillFormat.setOpacity(fillContext.getAlpha() / 255.0);

		switch (fillContext.fillType) {
		case SolidFill:
			fillFormat.setType(0);
			break;
		case PictureFill:
			fillFormat.setType(3);
			fillFormat.setImageIndex(fillContext.getBlipIndex());
			break;
		case PatternFill:
			fillFormat.setType(1);
			fillFormat.setImageIndex(fillContext.getBlipIndex());
			break;
		case TextureFill:
			fillFormat.setType(2);
			fillFormat.setImageIndex(fillContext.getBlipIndex());
			break;
		// gradientFillContext must be set here, as fillFormatToFillContext does for gradient
		// codes. Its stored type code (4–7 when it came from a FillFormat) is written back, and
		// focusBounds is not passed on.
		case GradientFill:
			TableGradientFillContext gradientFillContext = fillContext.gradientFillContext;
			fillFormat.setType(gradientFillContext.gradientType);

			fillFormat.setGradientColors(gradientFillContext.gradientColors);
			fillFormat.setGradientAngle(gradientFillContext.gradientAngle);
			fillFormat.setGradientFocus(gradientFillContext.gradientFocus);
			break;
		// Colors and opacity have already been set above; only the filled flag sets these two
		// kinds apart from the others.
		case NoFill:
		case TableStyleFill:
			fillFormat.setFilled(false);
			break;
		}
		return fillFormat;
	}
}
