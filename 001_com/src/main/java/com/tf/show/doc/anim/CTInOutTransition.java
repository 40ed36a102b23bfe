/*
 * Keeps the zoom direction in the dir attribute as an STTransitionInOutDirectionType; getDirection
 * casts it back and returns null while no direction has been put.
 */
package com.tf.show.doc.anim;

/**
 * A zoom transition: in or out.
 */
public class CTInOutTransition extends DocElement {
	@Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
	static final String ATTR_DIR = "dir";

	public CTInOutTransition(String name) {
		super(name);
	}

	public STTransitionInOutDirectionType getDirection() {
		return (STTransitionInOutDirectionType) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STTransitionInOutDirectionType value) {
		putAttribute(ATTR_DIR, value);
	}
}
