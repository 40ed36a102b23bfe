/*
 * Shape target whose shape ID is a Long attribute and whose optional text range is a txEl child.
 * Getters return null when the entry is absent, and setters given null remove the attribute or
 * child. A non-null child is detached from any previous parent before it is placed here.
 */
package com.tf.show.doc.anim;

/**
 * A shape target (p:spTgt): the shape and, optionally, a part of its text.
 */
public class CTTLShapeTargetElement extends DocElement {
	@Information("java.lang.Long")
	static final String ATTR_SPID = "spid";
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_BG = "bg";
	@Information("com.tf.show.doc.anim.CTTLSubShapeId")
	static final String TAG_SUB_SP = "subSp";
	@Information("com.tf.show.doc.anim.CTTLTextTargetElement")
	static final String TAG_TX_EL = "txEl";

	public CTTLShapeTargetElement(String name) {
		super(name);
	}

	public Long getShapeID() {
		return (Long) getAttributeValue(ATTR_SPID);
	}

	public void setShapeID(Long value) {
		putAttribute(ATTR_SPID, value);
	}

	public CTTLTextTargetElement getTextElement() {
		return (CTTLTextTargetElement) getChildNode(TAG_TX_EL);
	}

	public void setTextElement(CTTLTextTargetElement value) {
		setChildNode(TAG_TX_EL, value);
	}
}
