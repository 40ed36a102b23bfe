/*
 * Models a command behavior, with the command type and the command string as attributes and the
 * shared behavior data as a child node. getTimeNodeData reaches through that behavior data to its
 * time node.
 */
package com.tf.show.doc.anim;

/**
 * A command (p:cmd), such as playing a media object.
 */
public class CTTLCommandBehavior extends ShowAnimationNode {
	@Information("com.tf.show.doc.anim.STTLCommandType")
	static final String ATTR_TYPE = "type";
	/**
	 * cmd is a free string kept next to the typed command type; nothing in this class checks that
	 * the two agree.
	 */
	@Information("java.lang.String")
	static final String ATTR_CMD = "cmd";
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	static final String TAG_C_BHVR = "cBhvr";

	public CTTLCommandBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(TAG_C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(TAG_C_BHVR, value);
	}

	public String getCommand() {
		return (String) getAttributeValue(ATTR_CMD);
	}

	public void setCommand(String value) {
		putAttribute(ATTR_CMD, value);
	}

	public STTLCommandType getCommandType() {
		return (STTLCommandType) getAttributeValue(ATTR_TYPE);
	}

	public void setCommandType(STTLCommandType value) {
		putAttribute(ATTR_TYPE, value);
	}

	/**
	 * Returns the time node data of the behavior, or null.
	 */
	public CTTLCommonTimeNodeData getTimeNodeData() {
		// Goes through getBehaviorData rather than a key of its own, because the time node is
		// nested one level down under "cBhvr".
		CTTLCommonBehaviorData data = getBehaviorData();
		// With no behavior data this returns null instead of throwing; otherwise it returns
		// whatever that data's getTimeNodeData gives.
		return data != null ? data.getTimeNodeData() : null;
	}
}
