/*
 * Holds the common data of a media node. The volume, mute flag, slide count and show-when-stopped
 * flag are attributes, while the time node and the target element are child nodes, in the same way
 * as the shared behavior data.
 */
package com.tf.show.doc.anim;

/**
 * The common data of a media node (p:cMediaNode).
 */
public class CTTLCommonMediaNodeData extends DocElement {
	/**
	 * vol uses AnimPercentage rather than a raw number.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_VOL = "vol";
	@Information("java.lang.Boolean")
	static final String ATTR_MUTE = "mute";
	/**
	 * numSld is a Long attribute; no getter or setter for it is defined in this class.
	 */
	@Information("java.lang.Long")
	static final String ATTR_NUM_SLD = "numSld";
	@Information("java.lang.Boolean")
	static final String ATTR_SHOW_WHEN_STOPPED = "showWhenStopped";
	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	static final String TAG_C_TN = "cTn";
	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	static final String TAG_TGT_EL = "tgtEl";

	public CTTLCommonMediaNodeData(String name) {
		super(name);
	}

	public Boolean getShowWhenStopped() {
		return (Boolean) getAttributeValue(ATTR_SHOW_WHEN_STOPPED);
	}

	public void setShowWhenStopped(Boolean value) {
		putAttribute(ATTR_SHOW_WHEN_STOPPED, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TAG_TGT_EL);
	}

	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TAG_TGT_EL, value);
	}

	/**
	 * Same "cTn" child key as in CTTLCommonBehaviorData, so both types expose their timing the
	 * same way.
	 */
	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TAG_C_TN);
	}

	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TAG_C_TN, value);
	}

	public AnimPercentage getVolume() {
		return (AnimPercentage) getAttributeValue(ATTR_VOL);
	}

	public void setVolume(AnimPercentage value) {
		putAttribute(ATTR_VOL, value);
	}

	public Boolean getMute() {
		// Casts the stored value to Boolean; mute and volume are kept on separate keys and read
		// independently.
		return (Boolean) getAttributeValue(ATTR_MUTE);
	}

	public void setMute(Boolean value) {
		putAttribute(ATTR_MUTE, value);
	}
}
