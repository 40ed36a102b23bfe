/*
 * Models a filter effect. The transition, the filter string and the property list are stored as
 * attributes, while the behavior data and the progress value are stored as child nodes. Getters
 * cast what their setters stored under the same key.
 */
package com.tf.show.doc.anim;

/**
 * A filter effect (p:animEffect), such as a wipe or a fade.
 */
public class CTTLAnimateEffectBehavior extends ShowAnimationNode {
	@Information("com.tf.show.doc.anim.STTLAnimateEffectTransition")
	static final String ATTR_TRANSITION = "transition";
	@Information("java.lang.String")
	static final String ATTR_FILTER = "filter";
	/**
	 * prLst is kept as one raw string; nothing in this class splits or parses it.
	 */
	@Information("java.lang.String")
	static final String ATTR_PR_LST = "prLst";
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";
	/**
	 * progress is a nested variant element, unlike filter and prLst, which are plain string
	 * attributes.
	 */
	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	static final String TAG_PROGRESS = "progress";

	public CTTLAnimateEffectBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public String getFilter() {
		// Returns the filter text exactly as stored, with no parsing.
		return (String) getAttributeValue(ATTR_FILTER);
	}

	public void setFilter(String value) {
		putAttribute(ATTR_FILTER, value);
	}

	public CTTLAnimVariant getProgress() {
		return (CTTLAnimVariant) getChildNode(TAG_PROGRESS);
	}

	public void setProgress(CTTLAnimVariant value) {
		setChildNode(TAG_PROGRESS, value);
	}

	public String getPropertyList() {
		return (String) getAttributeValue(ATTR_PR_LST);
	}

	public void setPropertyList(String value) {
		putAttribute(ATTR_PR_LST, value);
	}

	public STTLAnimateEffectTransition getTransition() {
		return (STTLAnimateEffectTransition) getAttributeValue(ATTR_TRANSITION);
	}

	public void setTransition(STTLAnimateEffectTransition value) {
		putAttribute(ATTR_TRANSITION, value);
	}
}
