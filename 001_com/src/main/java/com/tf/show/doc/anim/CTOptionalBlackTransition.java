package com.tf.show.doc.anim;

/**
 * A transition that may pass through black (cut, fade).
 */
public class CTOptionalBlackTransition extends DocElement {
	/**
	 * A Boolean wrapper, so an unset thruBlk is distinct from false.
	 */
	@Information("java.lang.Boolean")
	static final String ATTR_THRU_BLK = "thruBlk";

	public CTOptionalBlackTransition(String name) {
		super(name);
	}

	public Boolean getThroughBlack() {
		return (Boolean) getAttributeValue(ATTR_THRU_BLK);
	}

	public void setThroughBlack(Boolean value) {
		putAttribute(ATTR_THRU_BLK, value);
	}
}
