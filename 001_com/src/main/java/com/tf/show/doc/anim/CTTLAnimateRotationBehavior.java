/*
 * Models a rotation whose by, from and to amounts are Integer attributes, next to the shared
 * behavior data as a child node.
 */
package com.tf.show.doc.anim;

/**
 * A rotation (p:animRot), angles in 60000ths of a degree.
 */
public class CTTLAnimateRotationBehavior extends ShowAnimationNode {
	/**
	 * Example: a quarter turn of 90 degrees is stored as 90 × 60000 = 5400000, and Integer holds
	 * up to about 35791 degrees in this unit.
	 */
	@Information("java.lang.Integer")
	static final String ATTR_BY = "by";
	@Information("java.lang.Integer")
	static final String ATTR_FROM = "from";
	@Information("java.lang.Integer")
	static final String ATTR_TO = "to";
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";

	public CTTLAnimateRotationBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public Integer getBy() {
		// Returns the raw Integer as stored, with no conversion to degrees.
		return (Integer) getAttributeValue(ATTR_BY);
	}

	public void setBy(Integer value) {
		putAttribute(ATTR_BY, value);
	}

	public Integer getFrom() {
		return (Integer) getAttributeValue(ATTR_FROM);
	}

	public void setFrom(Integer value) {
		putAttribute(ATTR_FROM, value);
	}

	public Integer getTo() {
		return (Integer) getAttributeValue(ATTR_TO);
	}

	public void setTo(Integer value) {
		putAttribute(ATTR_TO, value);
	}
}
