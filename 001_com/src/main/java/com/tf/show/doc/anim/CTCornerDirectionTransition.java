/*
 * Stores a corner transition's direction in the dir attribute as an
 * STTransitionCornerDirectionType; getDirection reads it back by a cast and gives null until
 * setDirection has been called.
 */
package com.tf.show.doc.anim;

/**
 * A transition from a corner (strips).
 */
public class CTCornerDirectionTransition extends DocElement {
	@Information("com.tf.show.doc.anim.STTransitionCornerDirectionType")
	static final String ATTR_DIR = "dir";

	public CTCornerDirectionTransition(String name) {
		super(name);
	}

	public STTransitionCornerDirectionType getDirection() {
		return (STTransitionCornerDirectionType) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STTransitionCornerDirectionType value) {
		putAttribute(ATTR_DIR, value);
	}
}
