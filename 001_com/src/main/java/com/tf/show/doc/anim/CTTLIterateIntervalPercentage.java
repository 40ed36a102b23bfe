package com.tf.show.doc.anim;

/**
 * An iteration interval as a percentage of the duration (p:tmPct).
 */
public class CTTLIterateIntervalPercentage extends DocElement {
	/**
	 * Thousandths of a percent of the node duration between the starts of iterations; 10000 spaces
	 * them 10% of the duration apart.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_VAL = "val";

	public CTTLIterateIntervalPercentage(String name) {
		super(name);
	}

	public AnimPercentage getValue() {
		return (AnimPercentage) getAttributeValue(ATTR_VAL);
	}

	public void setValue(AnimPercentage value) {
		putAttribute(ATTR_VAL, value);
	}
}
