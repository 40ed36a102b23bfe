package com.tf.thinkdroid.pdf.pdf;

/**
* Represents a "Go to" action.
*/
public final class LinkGoTo extends LinkAction {
	/** The destination; this is NULL if there is a named destination. */
	public LinkDest dest = null;
	/** The name of the destination; this is NULL if there is a normal destination. */
	public String namedDest = null;

	/**
	 * A name or a string gives a named destination, and an array gives an explicit one; any other
	 * value throws.
	 */
	LinkGoTo(Object obj) throws SyntaxException {
		if (obj instanceof String) {
			String s = (String)obj;
			if (s.startsWith("/")) {
				// The leading '/' of the name is removed.
				namedDest = s.substring(1);
			} else {
				throw new SyntaxException("Illegal annotation destination");
			}
		} else if (obj instanceof PDFString) {
			namedDest = ((PDFString)obj).str;
		} else if (obj instanceof PDFArray) {
			dest = new LinkDest((PDFArray)obj);
		} else {
			throw new SyntaxException("Illegal annotation destination");
		}
	}

	public final int getKind() {
		return 1;
	}
}
