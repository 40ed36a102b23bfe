/*
 * Holds a named link action from a name string starting with "/", keeping it without the slash,
 * for example "/NextPage" gives "NextPage". getKind reports 5.
 */
package com.tf.thinkdroid.pdf.pdf;

final class LinkNamed extends LinkAction {
	private String name;

	LinkNamed(Object obj) throws SyntaxException {
		if (!(obj instanceof String) || !((String) obj).startsWith("/")) {
			throw new SyntaxException("Illegal named-type link");
		}
		name = ((String) obj).substring(1);
	}

	public final int getKind() {
		return 5;
	}
}
