/*
 * Wraps a single val attribute holding an AnimTime; setting null removes the attribute, and the
 * getter then returns null.
 */
package com.tf.show.doc.anim;

/**
 * An iteration interval as a time (p:tmAbs).
 */
public class CTTLIterateIntervalTime extends DocElement {
	@Information("com.tf.show.doc.anim.AnimTime")
	static final String ATTR_VAL = "val";

	public CTTLIterateIntervalTime(String name) {
		super(name);
	}

	public AnimTime getTime() {
		return (AnimTime) getAttributeValue(ATTR_VAL);
	}

	public void setTime(AnimTime value) {
		putAttribute(ATTR_VAL, value);
	}
}
