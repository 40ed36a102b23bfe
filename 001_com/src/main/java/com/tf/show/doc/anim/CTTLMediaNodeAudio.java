/*
 * Audio node whose common media data lives in a cMediaNode child; the accessors find the first
 * such child, and a null setter argument removes every cMediaNode child.
 */
package com.tf.show.doc.anim;

/**
 * An audio time node (p:audio).
 */
public class CTTLMediaNodeAudio extends ShowAnimationNode {
	@Information("java.lang.Boolean")
	static final String ATTR_IS_NARRATION = "isNarration";
	@Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
	static final String TAG_C_MEDIA_NODE = "cMediaNode";

	public CTTLMediaNodeAudio(String name) {
		super(name);
	}

	public CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData) getChildNode(TAG_C_MEDIA_NODE);
	}

	public void setMediaNodeData(CTTLCommonMediaNodeData value) {
		setChildNode(TAG_C_MEDIA_NODE, value);
	}
}
