/*
 * Models a generic attribute animation. The by, from and to values, the calculation mode and the
 * value type are stored as attributes. The shared behavior data and the list of time-keyed values
 * are stored as child nodes. Each getter reads back what its matching setter stored under the same
 * key constant, cast to the type named by that key's @Information annotation. In this class by,
 * from and to are plain strings, and nothing here parses or checks them.
 */
package com.tf.show.doc.anim;

/**
 * A generic animation (p:anim) of an attribute over time values.
 */
public class CTTLAnimateBehavior extends ShowAnimationNode {
	/**
	 * by, from and to are attributes of type String here, while several sibling behaviors store
	 * keys with the same names as typed child nodes.
	 */
	@Information("java.lang.String")
	static final String ATTR_BY = "by";
	@Information("java.lang.String")
	static final String ATTR_FROM = "from";
	@Information("java.lang.String")
	static final String ATTR_TO = "to";
	@Information("com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode")
	static final String ATTR_CALCMODE = "calcmode";
	@Information("com.tf.show.doc.anim.STTLAnimateBehaviorValueType")
	static final String ATTR_VALUE_TYPE = "valueType";
	/**
	 * The two TAG_ keys go through setChildNode and getChildNode rather than the attribute calls,
	 * so they name nested elements, not attributes.
	 */
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";
	@Information("com.tf.show.doc.anim.CTTLTimeAnimateValueList")
	static final String TAG_TAV_LST = "tavLst";

	public CTTLAnimateBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		// Casts whatever child was stored under "cBhvr", so a child of another type set through
		// the inherited calls would throw ClassCastException here.
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public String getBy() {
		return (String) getAttributeValue(ATTR_BY);
	}

	public void setBy(String value) {
		putAttribute(ATTR_BY, value);
	}

	public STTLAnimateBehaviorCalcMode getCalculationMode() {
		return (STTLAnimateBehaviorCalcMode) getAttributeValue(ATTR_CALCMODE);
	}

	public void setCalculationMode(STTLAnimateBehaviorCalcMode value) {
		putAttribute(ATTR_CALCMODE, value);
	}

	public String getFrom() {
		return (String) getAttributeValue(ATTR_FROM);
	}

	public void setFrom(String value) {
		putAttribute(ATTR_FROM, value);
	}

	public CTTLTimeAnimateValueList getTimeAnimateValueList() {
		return (CTTLTimeAnimateValueList) getChildNode(TAG_TAV_LST);
	}

	public void setTimeAnimateValueList(CTTLTimeAnimateValueList value) {
		setChildNode(TAG_TAV_LST, value);
	}

	public String getTo() {
		return (String) getAttributeValue(ATTR_TO);
	}

	public void setTo(String value) {
		putAttribute(ATTR_TO, value);
	}

	public STTLAnimateBehaviorValueType getValueType() {
		return (STTLAnimateBehaviorValueType) getAttributeValue(ATTR_VALUE_TYPE);
	}

	public void setValueType(STTLAnimateBehaviorValueType value) {
		putAttribute(ATTR_VALUE_TYPE, value);
	}
}
