package com.tf.show.doc.anim;

/**
 * The text content of a {@link DocElement}.
 */
public final class DocTextNode {

	/**
	 * Immutable, so element copies can share one text node.
	 */
	private final String value;

	public DocTextNode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
