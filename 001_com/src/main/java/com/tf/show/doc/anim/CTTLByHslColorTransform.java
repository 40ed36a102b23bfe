/*
 * Holds an HSL color change with the hue as an Integer attribute and the saturation and lightness
 * as percentage attributes.
 */
package com.tf.show.doc.anim;

/**
 * A change of color in HSL (p:hsl): hue in 60000ths of a degree, saturation and lightness.
 */
public class CTTLByHslColorTransform extends DocElement {
	/**
	 * Example: a full turn of 360 degrees is 360 × 60000 = 21600000, well inside the Integer
	 * range.
	 */
	@Information("java.lang.Integer")
	static final String ATTR_H = "h";
	/**
	 * Saturation and lightness use AnimPercentage, not Integer as the hue does.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_S = "s";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_L = "l";

	public CTTLByHslColorTransform(String name) {
		super(name);
	}

	public Integer getHue() {
		return (Integer) getAttributeValue(ATTR_H);
	}

	public void setHue(Integer value) {
		putAttribute(ATTR_H, value);
	}

	public AnimPercentage getSaturation() {
		return (AnimPercentage) getAttributeValue(ATTR_S);
	}

	public void setSaturation(AnimPercentage value) {
		putAttribute(ATTR_S, value);
	}

	public AnimPercentage getLightness() {
		return (AnimPercentage) getAttributeValue(ATTR_L);
	}

	public void setLightness(AnimPercentage value) {
		putAttribute(ATTR_L, value);
	}
}
