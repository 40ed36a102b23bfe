/*
 * Holds the data that every behavior shares. The additive, accumulate and transform types, the
 * from, to and by strings, the runtime context and the override are attribute keys. The time node,
 * the target element and the attribute-name list are child nodes. Behavior classes store one of
 * these under their own "cBhvr" key, and CTTLCommandBehavior reads its time node through
 * getTimeNodeData. Accessors exist here for the additive, accumulate and transform types, the
 * runtime context and the three child nodes.
 */
package com.tf.show.doc.anim;

/**
 * The common data of a behavior (p:cBhvr): its time node, target and animated attributes.
 */
public class CTTLCommonBehaviorData extends DocElement {
	@Information("com.tf.show.doc.anim.STTLBehaviorAdditiveType")
	static final String ATTR_ADDITIVE = "additive";
	@Information("com.tf.show.doc.anim.STTLBehaviorAccumulateType")
	static final String ATTR_ACCUMULATE = "accumulate";
	@Information("com.tf.show.doc.anim.STTLBehaviorTransformType")
	static final String ATTR_XFRM_TYPE = "xfrmType";
	/**
	 * These from, to and by keys are plain string attributes of the shared data, separate from any
	 * typed values of the same name on the owning behavior.
	 */
	@Information("java.lang.String")
	static final String ATTR_FROM = "from";
	@Information("java.lang.String")
	static final String ATTR_TO = "to";
	@Information("java.lang.String")
	static final String ATTR_BY = "by";
	/**
	 * rctx is stored as an opaque string and never interpreted in this class.
	 */
	@Information("java.lang.String")
	static final String ATTR_RCTX = "rctx";
	@Information("java.lang.String")
	static final String ATTR_OVERRIDE = "override";
	/**
	 * cTn is the link to timing; CTTLCommandBehavior.getTimeNodeData relies on this getter to
	 * reach it.
	 */
	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	static final String TAG_C_TN = "cTn";
	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	static final String TAG_TGT_EL = "tgtEl";
	/**
	 * The attribute-name list is a child node, and its entries are added through that list's own
	 * add method.
	 */
	@Information("com.tf.show.doc.anim.CTTLBehaviorAttributeNameList")
	static final String TAG_ATTR_NAME_LST = "attrNameLst";

	public CTTLCommonBehaviorData(String name) {
		super(name);
	}

	public STTLBehaviorAccumulateType getAccumulate() {
		return (STTLBehaviorAccumulateType) getAttributeValue(ATTR_ACCUMULATE);
	}

	public void setAccumulate(STTLBehaviorAccumulateType value) {
		putAttribute(ATTR_ACCUMULATE, value);
	}

	public STTLBehaviorAdditiveType getAdditive() {
		return (STTLBehaviorAdditiveType) getAttributeValue(ATTR_ADDITIVE);
	}

	public void setAdditive(STTLBehaviorAdditiveType value) {
		putAttribute(ATTR_ADDITIVE, value);
	}

	/**
	 * Returns the list node itself, so changes made to it are made to the child held under this
	 * key.
	 */
	public CTTLBehaviorAttributeNameList getAttributeNameList() {
		return (CTTLBehaviorAttributeNameList) getChildNode(TAG_ATTR_NAME_LST);
	}

	public void setAttributeNameList(CTTLBehaviorAttributeNameList value) {
		setChildNode(TAG_ATTR_NAME_LST, value);
	}

	public String getRuntimeContext() {
		return (String) getAttributeValue(ATTR_RCTX);
	}

	public void setRuntimeContext(String value) {
		putAttribute(ATTR_RCTX, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TAG_TGT_EL);
	}

	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TAG_TGT_EL, value);
	}

	public STTLBehaviorTransformType getTransformType() {
		return (STTLBehaviorTransformType) getAttributeValue(ATTR_XFRM_TYPE);
	}

	public void setTransformType(STTLBehaviorTransformType value) {
		putAttribute(ATTR_XFRM_TYPE, value);
	}

	/**
	 * Returns the nested time node, which may itself hold child and sub time node lists.
	 */
	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TAG_C_TN);
	}

	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TAG_C_TN, value);
	}
}
