/*
 * Video node holding its common media data as a cMediaNode child and the full-screen flag as an
 * attribute; a null argument to either setter removes the child or attribute, and the getters then
 * return null.
 */
package com.tf.show.doc.anim;

/**
 * A video time node (p:video).
 */
public class CTTLMediaNodeVideo extends ShowAnimationNode {
	@Information("java.lang.Boolean")
	static final String ATTR_FULL_SCRN = "fullScrn";
	@Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
	static final String TAG_C_MEDIA_NODE = "cMediaNode";

	public CTTLMediaNodeVideo(String name) {
		super(name);
	}

	public CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData) getChildNode(TAG_C_MEDIA_NODE);
	}

	public void setMediaNodeData(CTTLCommonMediaNodeData value) {
		setChildNode(TAG_C_MEDIA_NODE, value);
	}

	public Boolean getFullScreen() {
		return (Boolean) getAttributeValue(ATTR_FULL_SCRN);
	}

	public void setFullScreen(Boolean value) {
		putAttribute(ATTR_FULL_SCRN, value);
	}
}
