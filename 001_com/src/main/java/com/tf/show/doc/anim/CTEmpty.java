package com.tf.show.doc.anim;

/**
 * An element without content (CT_Empty), such as a slide target or a build-as-one marker.
 */
public class CTEmpty extends DocElement {

	/**
	 * The element name alone tells which element this is; it has no attributes or children of its
	 * own.
	 */
	public CTEmpty(String name) {
		super(name);
	}
}
