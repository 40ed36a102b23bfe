/*
 * Builds a URI link action and resolves relative strings against a base. getKind reports 4.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class LinkURI extends LinkAction {
	public String uri;
	LinkURI(Object obj, String base) throws SyntaxException {
		if (!(obj instanceof PDFString)) {
			throw new SyntaxException("Illegal URI-type link");
		}
		String str = ((PDFString) obj).str;
		if (base != null && base.length() > 0) {
			// Scans to the first ':' or '/'. If neither appears, or '/' comes first, the string is
			// treated as relative and joined to the base with exactly one slash, for example base
			// "a/b" and "c.html" give "a/b/c.html", and base "a/" and "/c" give "a/c". If ':'
			// comes first, the string is kept as it is.
			int i = 0;
			while (i < str.length() && str.charAt(i) != ':' && str.charAt(i) != '/'){
				i ++;
			}
			if (i == str.length() || str.charAt(i) == '/') {
				if (base.endsWith("/") || base.endsWith("?")) {
					if (str.startsWith("/")) {
						uri = base + str.substring(1);
					} else {
						uri = base + str;
					}
				} else {
					if (str.startsWith("/")) {
						uri = base + str;
					} else {
						uri = base + "/" + str;
					}
				}
			} else {
				uri = str;
			}
		} else {
			uri = str;
		}
	}

	public final int getKind() {
		return 4;
	}
}
