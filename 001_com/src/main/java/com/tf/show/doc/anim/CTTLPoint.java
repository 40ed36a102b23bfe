/*
 * Holds x and y as AnimPercentage attributes in the inherited attribute list; each setter updates
 * an existing attribute in place, appends a new one, or removes it when given null.
 */
package com.tf.show.doc.anim;

/**
 * A point of a motion or scale animation, its coordinates as percentages.
 */
public class CTTLPoint extends DocElement {
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_X = "x";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_Y = "y";

	public CTTLPoint(String name) {
		super(name);
	}

	public AnimPercentage getX() {
		return (AnimPercentage) getAttributeValue(ATTR_X);
	}

	public void setX(AnimPercentage value) {
		putAttribute(ATTR_X, value);
	}

	public AnimPercentage getY() {
		return (AnimPercentage) getAttributeValue(ATTR_Y);
	}

	public void setY(AnimPercentage value) {
		putAttribute(ATTR_Y, value);
	}
}
