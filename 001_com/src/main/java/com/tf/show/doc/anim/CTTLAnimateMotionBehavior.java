/*
 * Models a motion along a path. The origin, path string, path edit mode, rotation angle and point
 * types are attribute keys. The behavior data and the by, from, to and rCtr points are child-node
 * keys. Accessors pair a getter and a setter on the same key, with attributes going through
 * putAttribute and nodes through setChildNode. The path is held as an unparsed string.
 */
package com.tf.show.doc.anim;

/**
 * A motion along a path (p:animMotion).
 */
public class CTTLAnimateMotionBehavior extends ShowAnimationNode {
	@Information("com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin")
	static final String ATTR_ORIGIN = "origin";
	@Information("java.lang.String")
	static final String ATTR_PATH = "path";
	@Information("com.tf.show.doc.anim.STTLAnimateMotionPathEditMode")
	static final String ATTR_PATH_EDIT_MODE = "pathEditMode";
	/**
	 * rAng is an Integer attribute, while the points below are nested CTTLPoint elements.
	 */
	@Information("java.lang.Integer")
	static final String ATTR_R_ANG = "rAng";
	@Information("java.lang.String")
	static final String ATTR_PTS_TYPES = "ptsTypes";
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";
	/**
	 * by, from and to are point elements here, not strings as in the generic animate behavior.
	 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_BY = "by";
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_FROM = "from";
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_TO = "to";
	/**
	 * rCtr shares the CTTLPoint type with the motion points, so only its key separates it from
	 * them.
	 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	static final String TAG_R_CTR = "rCtr";

	public CTTLAnimateMotionBehavior(String name) {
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

	public STTLAnimateMotionBehaviorOrigin getOrigin() {
		return (STTLAnimateMotionBehaviorOrigin) getAttributeValue(ATTR_ORIGIN);
	}

	public void setOrigin(STTLAnimateMotionBehaviorOrigin value) {
		putAttribute(ATTR_ORIGIN, value);
	}

	public String getPath() {
		// The path comes back as the stored string; nothing here tokenizes or checks it.
		return (String) getAttributeValue(ATTR_PATH);
	}

	public void setPath(String value) {
		putAttribute(ATTR_PATH, value);
	}

	public STTLAnimateMotionPathEditMode getPathEditMode() {
		// Casts the stored value to the edit-mode type named by the key's @Information annotation.
		return (STTLAnimateMotionPathEditMode) getAttributeValue(ATTR_PATH_EDIT_MODE);
	}

	public void setPathEditMode(STTLAnimateMotionPathEditMode value) {
		putAttribute(ATTR_PATH_EDIT_MODE, value);
	}
}
