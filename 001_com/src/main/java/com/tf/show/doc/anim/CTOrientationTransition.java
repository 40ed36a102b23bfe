package com.tf.show.doc.anim;

/**
 * A transition with an orientation (blinds, checker, comb, random bars).
 */
public class CTOrientationTransition extends DocElement {
	/**
	 * The dir attribute holds an STDirection. The getter's cast fails for any other type.
	 */
	@Information("com.tf.show.doc.anim.STDirection")
	static final String ATTR_DIR = "dir";

	public CTOrientationTransition(String name) {
		super(name);
	}

	public STDirection getDirection() {
		return (STDirection) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STDirection value) {
		putAttribute(ATTR_DIR, value);
	}
}
