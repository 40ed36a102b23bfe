/*
 * Holds the spoke count as a Long attribute, which reads as null until it is set.
 */
package com.tf.show.doc.anim;

/**
 * A wheel transition: its number of spokes.
 */
public class CTWheelTransition extends DocElement {
	@Information("java.lang.Long")
	static final String ATTR_SPOKES = "spokes";

	public CTWheelTransition(String name) {
		super(name);
	}

	public Long getSpokes() {
		return (Long) getAttributeValue(ATTR_SPOKES);
	}

	/**
	 * Takes a primitive, so this setter always stores a value and cannot remove it.
	 */
	public void setSpokes(long value) {
		putAttribute(ATTR_SPOKES, Long.valueOf(value));
	}
}
