/*
 * Lists nine shadow alignment positions, each pairing a DrawingML code with horizontal and
 * vertical offset factors of -0.5, 0 or 0.5. fromString looks a constant up by its code and
 * fromOffsetFactor by its factor pair; each returns null when nothing matches.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

public enum ShadowAlignType {	
	
	Left("l", -0.5, 0),
	Right("r", 0.5, 0),
	Top("t", 0, -0.5),
	Botoom("b", 0, 0.5),
	Center("ctr", 0, 0),
	TopLeft("tl", -0.5, -0.5),
	TopRight("tr", 0.5, -0.5),
	BottomLeft("bl", -0.5, 0.5),
	BottomRight("br", 0.5, 0.5);
	
	private String value;
	private double offsetFactorX;
	private double offsetFactorY;
	
	ShadowAlignType(String value, double offsetFactorX, double offsetFactorY) {
		this.value = value;
		this.offsetFactorX = offsetFactorX;
		this.offsetFactorY = offsetFactorY;
	}
	
	public final double getOffsetFactorX() {
		return offsetFactorX;
	}
	
	public final double getOffsetFactorY() {
		return offsetFactorY;
	}
	
	public static ShadowAlignType fromString(String value) {
		for (ShadowAlignType alignType : ShadowAlignType.values()) {
			// Uses a case-sensitive match on the code, so "TL" or a null argument returns null.
			if (alignType.value.equals(value)) {
				return alignType;
			}
		}
		
		return null;
	}
	
	public static ShadowAlignType fromOffsetFactor(double offsetFactorX, double offsetFactorY) {
		for (ShadowAlignType alignType : ShadowAlignType.values()) {
			// Uses exact double comparison, and every constant has a distinct pair, so at most one
			// matches; for example (0.5, -0.5) gives TopRight, while (0.25, 0) gives null.
			if (alignType.offsetFactorX == offsetFactorX && alignType.offsetFactorY == offsetFactorY) {
				return alignType;
			}
		}
		
		return null;
	}
}
