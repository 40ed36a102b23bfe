/*
 * Sequence time node storing the concurrent flag and next action as attributes, and its common
 * time-node data as a cTn child. Getters return null when the entry is absent, and setters remove
 * it when given null.
 */
package com.tf.show.doc.anim;

/**
 * A sequence time node (p:seq): its children run one after the other.
 */
public class CTTLTimeNodeSequence extends DocElement {
	@Information("java.lang.Boolean")
	static final String ATTR_CONCURRENT = "concurrent";
	@Information("java.lang.String")
	static final String ATTR_PREV_AC = "prevAc";
	@Information("com.tf.show.doc.anim.STTLNextActionType")
	static final String ATTR_NEXT_AC = "nextAc";
	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	static final String TAG_C_TN = "cTn";
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	static final String TAG_PREV_COND_LST = "prevCondLst";
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	static final String TAG_NEXT_COND_LST = "nextCondLst";

	public CTTLTimeNodeSequence(String name) {
		super(name);
	}

	public Boolean getConcurrent() {
		return (Boolean) getAttributeValue(ATTR_CONCURRENT);
	}

	public void setConcurrent(Boolean value) {
		putAttribute(ATTR_CONCURRENT, value);
	}

	public STTLNextActionType getNextAction() {
		return (STTLNextActionType) getAttributeValue(ATTR_NEXT_AC);
	}

	public void setNextAction(STTLNextActionType value) {
		putAttribute(ATTR_NEXT_AC, value);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TAG_C_TN);
	}

	/**
	 * Replaces the first cTn child in place, keeping its position among the other children, and
	 * drops any later cTn children; a null argument removes them all.
	 */
	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TAG_C_TN, value);
	}
}
