/*
 * Keeps a float animation value as a boxed Float in the val attribute; getValue casts it back and
 * gives null while unset.
 */
package com.tf.show.doc.anim;

/**
 * A float animation value (p:fltVal).
 */
public class CTTLAnimVariantFloatVal extends DocElement {
	@Information("java.lang.Float")
	static final String ATTR_VAL = "val";

	public CTTLAnimVariantFloatVal(String name) {
		super(name);
	}

	public Float getValue() {
		return (Float) getAttributeValue(ATTR_VAL);
	}

	public void setValue(Float value) {
		putAttribute(ATTR_VAL, value);
	}
}
