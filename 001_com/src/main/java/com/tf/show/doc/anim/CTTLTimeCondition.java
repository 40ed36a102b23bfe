/*
 * Time condition storing the trigger event and delay as attributes, and its reference (target
 * element, time node or runtime node) as tgtEl, tn or rtn children. Each accessor works on the
 * first attribute or child with its name. A null setter argument removes the entry, and a non-null
 * child replaces the first match and drops later children with the same tag. Setting one reference
 * child leaves the others in place.
 */
package com.tf.show.doc.anim;

/**
 * A time condition (p:cond, p:endSync): an event, a delay and what it refers to.
 */
public class CTTLTimeCondition extends DocElement {
	@Information("com.tf.show.doc.anim.STTLTriggerEvent")
	static final String ATTR_EVT = "evt";
	@Information("com.tf.show.doc.anim.AnimTime")
	static final String ATTR_DELAY = "delay";
	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	static final String TAG_TGT_EL = "tgtEl";
	@Information("com.tf.show.doc.anim.CTTLTriggerTimeNodeID")
	static final String TAG_TN = "tn";
	@Information("com.tf.show.doc.anim.CTTLTriggerRuntimeNode")
	static final String TAG_RTN = "rtn";

	public CTTLTimeCondition(String name) {
		super(name);
	}

	public CTTLTriggerRuntimeNode getRuntimeTriggerNode() {
		return (CTTLTriggerRuntimeNode) getChildNode(TAG_RTN);
	}

	public void setRuntimeTriggerNode(CTTLTriggerRuntimeNode value) {
		setChildNode(TAG_RTN, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TAG_TGT_EL);
	}

	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TAG_TGT_EL, value);
	}

	public CTTLTriggerTimeNodeID getTimeNode() {
		return (CTTLTriggerTimeNodeID) getChildNode(TAG_TN);
	}

	public void setTimeNode(CTTLTriggerTimeNodeID value) {
		setChildNode(TAG_TN, value);
	}

	/**
	 * Returns null when no delay attribute has been set or when it was removed.
	 */
	public AnimTime getTriggerDelay() {
		return (AnimTime) getAttributeValue(ATTR_DELAY);
	}

	public void setTriggerDelay(AnimTime value) {
		putAttribute(ATTR_DELAY, value);
	}

	public STTLTriggerEvent getTriggerEvent() {
		return (STTLTriggerEvent) getAttributeValue(ATTR_EVT);
	}

	public void setTriggerEvent(STTLTriggerEvent value) {
		putAttribute(ATTR_EVT, value);
	}
}
