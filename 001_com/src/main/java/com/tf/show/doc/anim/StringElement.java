package com.tf.show.doc.anim;

/**
 * An element holding only text, such as an attribute name of a behavior (p:attrName).
 */
public class StringElement extends DocElement {

	public StringElement(String name) {
		super(name);
	}

	/**
	 * Same as the one-argument form, then stores the text as content.
	 */
	public StringElement(String name, String text) {
		super(name);
		setTextContent(text);
	}
}
