/*
 * Holds a movie link action, identified by a reference when the first argument is one, otherwise
 * by a title string from the second. With neither, construction fails. getKind reports 6.
 */
package com.tf.thinkdroid.pdf.pdf;

final class LinkMovie extends LinkAction {
	private PDFRef annotRef;
	private String title;

	LinkMovie(Object obj1, Object obj2) throws SyntaxException {
		annotRef = null;
		title = null;
		if (obj1 instanceof PDFRef) {
			annotRef = (PDFRef) obj1;
		} else if (obj2 instanceof PDFString) {
			title = ((PDFString) obj2).str;
		} else {
			throw new SyntaxException("Movie action is missing both the Annot and T keys");
		}
	}

	public final int getKind() {
		return 6;
	}
}
