/*
 * Typed view of an iterate element: the iteration type and backwards flag are stored as
 * attributes, and the absolute and percentage intervals as child elements, all in the inherited
 * DocElement attribute and child lists. Getters return null when the attribute or child is absent,
 * and setters given null remove it.
 */
package com.tf.show.doc.anim;

/**
 * How a time node iterates over its target (p:iterate).
 */
public class CTTLIterateData extends DocElement {
	@Information("com.tf.show.doc.anim.STIterateType")
	static final String ATTR_TYPE = "type";
	@Information("java.lang.Boolean")
	static final String ATTR_BACKWARDS = "backwards";
	@Information("com.tf.show.doc.anim.CTTLIterateIntervalTime")
	static final String TAG_TM_ABS = "tmAbs";
	@Information("com.tf.show.doc.anim.CTTLIterateIntervalPercentage")
	static final String TAG_TM_PCT = "tmPct";

	public CTTLIterateData(String name) {
		super(name);
	}

	public Boolean getBackwards() {
		return (Boolean) getAttributeValue(ATTR_BACKWARDS);
	}

	public void setBackwards(Boolean value) {
		putAttribute(ATTR_BACKWARDS, value);
	}

	public STIterateType getIterateType() {
		return (STIterateType) getAttributeValue(ATTR_TYPE);
	}

	public void setIterateType(STIterateType value) {
		putAttribute(ATTR_TYPE, value);
	}

	public CTTLIterateIntervalTime getTimeAbsolute() {
		return (CTTLIterateIntervalTime) getChildNode(TAG_TM_ABS);
	}

	public void setTimeAbsolute(CTTLIterateIntervalTime value) {
		// Replaces the first tmAbs child in place and drops any later ones, so at most one
		// remains.
		setChildNode(TAG_TM_ABS, value);
	}

	public CTTLIterateIntervalPercentage getTimePercentage() {
		return (CTTLIterateIntervalPercentage) getChildNode(TAG_TM_PCT);
	}

	public void setTimePercentage(CTTLIterateIntervalPercentage value) {
		setChildNode(TAG_TM_PCT, value);
	}
}
