/*
 * Set behavior holding its common behavior data in a cBhvr child and the value to apply in a to
 * child; each setter replaces the first child of that tag and removes duplicates, or removes them
 * all when given null.
 */
package com.tf.show.doc.anim;

/**
 * A value set at once (p:set), such as making a shape visible.
 */
public class CTTLSetBehavior extends ShowAnimationNode {
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";
	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	static final String TAG_TO = "to";

	public CTTLSetBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public CTTLAnimVariant getTo() {
		return (CTTLAnimVariant) getChildNode(TAG_TO);
	}

	public void setTo(CTTLAnimVariant value) {
		setChildNode(TAG_TO, value);
	}
}
