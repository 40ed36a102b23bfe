/*
 * Holds an RGB color change as three AnimPercentage attributes, one each for red, green and blue.
 */
package com.tf.show.doc.anim;

/**
 * A change of color in RGB (p:rgb).
 */
public class CTTLByRgbColorTransform extends DocElement {
	/**
	 * Each channel is read and written on its own key, so setting one leaves the others as they
	 * were.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_R = "r";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_G = "g";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_B = "b";

	public CTTLByRgbColorTransform(String name) {
		super(name);
	}

	public AnimPercentage getRed() {
		return (AnimPercentage) getAttributeValue(ATTR_R);
	}

	public void setRed(AnimPercentage value) {
		putAttribute(ATTR_R, value);
	}

	public AnimPercentage getGreen() {
		return (AnimPercentage) getAttributeValue(ATTR_G);
	}

	public void setGreen(AnimPercentage value) {
		putAttribute(ATTR_G, value);
	}

	public AnimPercentage getBlue() {
		return (AnimPercentage) getAttributeValue(ATTR_B);
	}

	public void setBlue(AnimPercentage value) {
		putAttribute(ATTR_B, value);
	}
}
