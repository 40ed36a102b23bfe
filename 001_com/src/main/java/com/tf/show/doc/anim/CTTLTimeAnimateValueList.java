/*
 * Ordered list of keyframes kept as plain children: add appends and ignores null, while get and
 * size read the raw child list without checking types.
 */
package com.tf.show.doc.anim;

/**
 * The time values of an animation (p:tavLst).
 */
public class CTTLTimeAnimateValueList extends DocElement {
	@Information("com.tf.show.doc.anim.CTTLTimeAnimateValue")
	static final String TAG_TAV = "tav";

	public CTTLTimeAnimateValueList(String name) {
		super(name);
	}

	public void add(CTTLTimeAnimateValue value) {
		appendChildNode(value);
	}

	public DocElement get(int index) {
		return getChildNodes().get(index);
	}

	public int size() {
		return getChildNodes().size();
	}
}
