/*
 * Holds a single string animation value in the "val" attribute and reads it back through the
 * inherited attribute calls.
 */
package com.tf.show.doc.anim;

/**
 * A string animation value (p:strVal).
 */
public class CTTLAnimVariantStringVal extends DocElement {
	@Information("java.lang.String")
	static final String ATTR_VAL = "val";

	public CTTLAnimVariantStringVal(String name) {
		super(name);
	}

	public String getValue() {
		// The cast throws ClassCastException if a non-String value was stored under "val".
		return (String) getAttributeValue(ATTR_VAL);
	}

	public void setValue(String value) {
		putAttribute(ATTR_VAL, value);
	}
}
