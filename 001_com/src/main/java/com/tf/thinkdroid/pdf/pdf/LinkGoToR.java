/*
 * A remote go-to action. The file name comes from getFileSpecName. The destination is either a
 * named one (a '/'-prefixed name with the slash removed, or a PDFString) or an explicit LinkDest
 * array; any other value throws. getKind reports 2.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
* Represents a "Go to remote" action.
*/
final class LinkGoToR extends LinkAction {
	private String fileName;
	private LinkDest dest = null;
	private String namedDest = null;

	LinkGoToR(Object fileNameObj, Object obj) throws SyntaxException {
		fileName = getFileSpecName(fileNameObj);
		if (obj instanceof String) {
			String s = (String)obj;
			if (s.startsWith("/")) {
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
		return 2;
	}
}
