package com.tf.show.doc.anim;

/**
 * The names of the attributes a behavior animates (p:attrNameLst).
 */
public class CTTLBehaviorAttributeNameList extends DocElement {
	/**
	 * Each entry names one animated property, such as ppt_x or style.rotation.
	 */
	@Information("com.tf.show.doc.anim.StringElement")
	static final String TAG_ATTR_NAME = "attrName";

	public CTTLBehaviorAttributeNameList(String name) {
		super(name);
	}

	/**
	 * Adds the name of an animated attribute (p:attrName).
	 */
	public void add(StringElement attributeName) {
		// Appends a child, so each call adds one more p:attrName, in call order.
		appendChildNode(attributeName);
	}
}
