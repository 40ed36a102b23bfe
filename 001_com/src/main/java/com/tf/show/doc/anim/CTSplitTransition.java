/*
 * Holds a split transition's two attributes: the orientation as an STDirection and the direction
 * as an STTransitionInOutDirectionType. Together they say on which axis the split runs and whether
 * it runs in or out, and each getter gives null until its attribute is set.
 */
package com.tf.show.doc.anim;

/**
 * A split transition: its orientation and direction.
 */
public class CTSplitTransition extends DocElement {
	@Information("com.tf.show.doc.anim.STDirection")
	static final String ATTR_ORIENT = "orient";
	@Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
	static final String ATTR_DIR = "dir";

	public CTSplitTransition(String name) {
		super(name);
	}

	public STDirection getOrientation() {
		return (STDirection) getAttributeValue(ATTR_ORIENT);
	}

	public void setOrientation(STDirection value) {
		putAttribute(ATTR_ORIENT, value);
	}

	public STTransitionInOutDirectionType getDirection() {
		return (STTransitionInOutDirectionType) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STTransitionInOutDirectionType value) {
		putAttribute(ATTR_DIR, value);
	}
}
