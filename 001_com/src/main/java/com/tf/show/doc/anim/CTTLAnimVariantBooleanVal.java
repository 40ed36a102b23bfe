/*
 * Stores a boolean animation value in the val attribute as a Boolean, so getValue returns null
 * until a value has been set.
 */
package com.tf.show.doc.anim;

/**
 * A boolean animation value (p:boolVal).
 */
public class CTTLAnimVariantBooleanVal extends DocElement {
	@Information("java.lang.Boolean")
	static final String ATTR_VAL = "val";

	public CTTLAnimVariantBooleanVal(String name) {
		super(name);
	}

	public Boolean getValue() {
		return (Boolean) getAttributeValue(ATTR_VAL);
	}

	public void setValue(Boolean value) {
		putAttribute(ATTR_VAL, value);
	}
}
