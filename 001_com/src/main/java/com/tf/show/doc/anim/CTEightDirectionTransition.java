/*
 * Keeps the direction of an eight-direction transition in its dir attribute, typed as
 * STTransitionEightDirectionType; getDirection casts the stored value back and yields null while
 * none is set.
 */
package com.tf.show.doc.anim;

/**
 * A transition in one of eight directions (cover, pull).
 */
public class CTEightDirectionTransition extends DocElement {
	@Information("com.tf.show.doc.anim.STTransitionEightDirectionType")
	static final String ATTR_DIR = "dir";

	public CTEightDirectionTransition(String name) {
		super(name);
	}

	public STTransitionEightDirectionType getDirection() {
		return (STTransitionEightDirectionType) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STTransitionEightDirectionType value) {
		putAttribute(ATTR_DIR, value);
	}
}
