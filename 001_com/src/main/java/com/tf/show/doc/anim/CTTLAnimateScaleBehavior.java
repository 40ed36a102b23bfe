/*
 * Models a scaling in which the by, from and to values are point elements stored as child nodes. A
 * Boolean zoomContents attribute and the shared behavior data complete it.
 */
package com.tf.show.doc.anim;

/**
 * A scaling (p:animScale).
 */
public class CTTLAnimateScaleBehavior extends ShowAnimationNode {
	/**
	 * The key is "zoomContents", while its accessors below are named getZoomContent and
	 * setZoomContent.
	 */
	@Information("java.lang.Boolean")
	static final String ATTR_ZOOM_CONTENTS = "zoomContents";
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";
	/**
	 * The scale amounts are CTTLPoint children, so each carries a pair of values rather than a
	 * single number.
	 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_BY = "by";
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_FROM = "from";
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_TO = "to";

	public CTTLAnimateScaleBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public CTTLPoint getBy() {
		return (CTTLPoint) getChildNode(TAG_BY);
	}

	public void setBy(CTTLPoint value) {
		setChildNode(TAG_BY, value);
	}

	public CTTLPoint getFrom() {
		return (CTTLPoint) getChildNode(TAG_FROM);
	}

	public void setFrom(CTTLPoint value) {
		setChildNode(TAG_FROM, value);
	}

	public CTTLPoint getTo() {
		return (CTTLPoint) getChildNode(TAG_TO);
	}

	public void setTo(CTTLPoint value) {
		setChildNode(TAG_TO, value);
	}

	public Boolean getZoomContent() {
		// Casts the stored value to Boolean, so a value stored as a string under this key would
		// throw ClassCastException.
		return (Boolean) getAttributeValue(ATTR_ZOOM_CONTENTS);
	}

	public void setZoomContent(Boolean value) {
		putAttribute(ATTR_ZOOM_CONTENTS, value);
	}
}
