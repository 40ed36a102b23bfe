package com.tf.show.doc.anim;

/**
 * A time node that animates something: a behavior (p:anim, p:set, ...) or a media node; its
 * target is found in its subtree.
 */
public abstract class ShowAnimationNode extends DocElement {

	/**
	 * The name is passed on unchanged to DocElement.
	 */
	protected ShowAnimationNode(String name) {
		super(name);
	}
}
