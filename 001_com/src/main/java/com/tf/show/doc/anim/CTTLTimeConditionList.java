/*
 * List of time conditions kept as children in insertion order; add appends and ignores null.
 */
package com.tf.show.doc.anim;

/**
 * A list of time conditions (p:stCondLst, p:endCondLst, p:prevCondLst, p:nextCondLst).
 */
public class CTTLTimeConditionList extends DocElement {
	@Information("com.tf.show.doc.anim.CTTLTimeCondition")
	static final String TAG_COND = "cond";

	public CTTLTimeConditionList(String name) {
		super(name);
	}

	public void add(CTTLTimeCondition condition) {
		appendChildNode(condition);
	}

	public CTTLTimeCondition get(int index) {
		// A child of any other type yields null; for example, children [cond, x] give get(1) ==
		// null.
		DocElement child = getChildNodes().get(index);
		return child instanceof CTTLTimeCondition ? (CTTLTimeCondition) child : null;
	}

	public int size() {
		return getChildNodes().size();
	}
}
