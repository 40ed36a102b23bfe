/*
 * Holds a single integer animation value in the "val" attribute and reads it back through the
 * inherited attribute calls.
 */
package com.tf.show.doc.anim;

/**
 * An integer animation value (p:intVal).
 */
public class CTTLAnimVariantIntegerVal extends DocElement {
	@Information("java.lang.Integer")
	static final String ATTR_VAL = "val";

	public CTTLAnimVariantIntegerVal(String name) {
		super(name);
	}

	public Integer getValue() {
		// The cast throws ClassCastException if a non-Integer value was stored under "val".
		return (Integer) getAttributeValue(ATTR_VAL);
	}

	public void setValue(Integer value) {
		putAttribute(ATTR_VAL, value);
	}
}
