/*
 * Stores the side that a push or wipe starts from in the dir attribute, typed as
 * STTransitionSideDirectionType, and reads it back by a cast; the result is null while unset.
 */
package com.tf.show.doc.anim;

/**
 * A transition from a side (push, wipe).
 */
public class CTSideDirectionTransition extends DocElement {
	@Information("com.tf.show.doc.anim.STTransitionSideDirectionType")
	static final String ATTR_DIR = "dir";

	public CTSideDirectionTransition(String name) {
		super(name);
	}

	public STTransitionSideDirectionType getDirection() {
		return (STTransitionSideDirectionType) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STTransitionSideDirectionType value) {
		putAttribute(ATTR_DIR, value);
	}
}
