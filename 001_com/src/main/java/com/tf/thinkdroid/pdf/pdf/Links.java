/*
 * Collects Link objects from an annotations array, passing the base URI on to each one. Elements
 * that are not dictionaries, or whose /Subtype is not /Link, are skipped. A SyntaxException is
 * reported through PDFError and skips only that annotation, so the rest are still read.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

public final class Links {
	public Vector<Link> links = new Vector<Link>();

	Links(Object obj, String uriBaseURI) {
		if (obj instanceof PDFArray) {
			PDFArray annots = (PDFArray) obj;
			// get resolves indirect references, so each annotation dictionary is fetched through
			// the xref.
			for (int i = 0; i < annots.v.size(); ++i) {
				Object obj2 = annots.get(i);
				if (obj2 instanceof PDFDict) {
					PDFDict annotDict = (PDFDict) obj2;
					if (annotDict.lookup("/Subtype") == "/Link") {
						try {
							links.addElement(new Link(annotDict, uriBaseURI));
						} catch (SyntaxException e) {
							PDFError.error(-1, e.getMessage());
						}
					}
				}
			}
		}
	}
}
