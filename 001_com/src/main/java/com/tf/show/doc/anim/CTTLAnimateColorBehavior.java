/*
 * Models a color animation. The color space and direction are stored as attributes. The behavior
 * data, the by transform and the from and to colors are stored as child nodes. Unlike the generic
 * animate behavior, by here is a nested element that carries an RGB or an HSL change, and from and
 * to are CustomElement nodes whose content this class never inspects.
 */
package com.tf.show.doc.anim;

/**
 * A color animation (p:animClr).
 */
public class CTTLAnimateColorBehavior extends ShowAnimationNode {
	@Information("com.tf.show.doc.anim.STTLAnimateColorSpace")
	static final String ATTR_CLR_SPC = "clrSpc";
	@Information("com.tf.show.doc.anim.STTLAnimateColorDirection")
	static final String ATTR_DIR = "dir";
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";
	/**
	 * by is a child element of the transform type, not a string attribute as in the generic
	 * animate behavior.
	 */
	@Information("com.tf.show.doc.anim.CTTLByAnimateColorTransform")
	static final String TAG_BY = "by";
	/**
	 * from and to share the CustomElement type, so only the key tells them apart.
	 */
	@Information("com.tf.show.doc.anim.CustomElement")
	static final String TAG_FROM = "from";
	@Information("com.tf.show.doc.anim.CustomElement")
	static final String TAG_TO = "to";

	public CTTLAnimateColorBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public CTTLByAnimateColorTransform getBy() {
		// Returns the transform child; whether it carries an RGB or an HSL change must be read
		// from that child.
		return (CTTLByAnimateColorTransform) getChildNode(TAG_BY);
	}

	public void setBy(CTTLByAnimateColorTransform value) {
		setChildNode(TAG_BY, value);
	}

	public STTLAnimateColorSpace getColorSpace() {
		return (STTLAnimateColorSpace) getAttributeValue(ATTR_CLR_SPC);
	}

	public void setColorSpace(STTLAnimateColorSpace value) {
		putAttribute(ATTR_CLR_SPC, value);
	}

	public STTLAnimateColorDirection getDirection() {
		return (STTLAnimateColorDirection) getAttributeValue(ATTR_DIR);
	}

	public void setDirection(STTLAnimateColorDirection value) {
		putAttribute(ATTR_DIR, value);
	}

	public CustomElement getFrom() {
		return (CustomElement) getChildNode(TAG_FROM);
	}

	public void setFrom(CustomElement value) {
		setChildNode(TAG_FROM, value);
	}

	public CustomElement getTo() {
		return (CustomElement) getChildNode(TAG_TO);
	}

	public void setTo(CustomElement value) {
		setChildNode(TAG_TO, value);
	}
}
