package com.tf.show.doc.anim;

/**
 * The time node that triggers a condition (p:tn).
 */
public class CTTLTriggerTimeNodeID extends DocElement {
	@Information("java.lang.Long")
	static final String ATTR_VAL = "val";

	public CTTLTriggerTimeNodeID(String name) {
		super(name);
	}

	/**
	 * Null when val is unset; setValue(null) removes it.
	 */
	public Long getValue() {
		return (Long) getAttributeValue(ATTR_VAL);
	}

	public void setValue(Long value) {
		putAttribute(ATTR_VAL, value);
	}
}
