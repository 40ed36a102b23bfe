/*
 * Reads the top-level outline item list from a dictionary's unresolved /First and /Last entries.
 * items stays null when the argument is not a dictionary.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class Outline {
	Vector<OutlineItem> items = null;

	Outline(Object obj, XRef xref) {
		if (obj instanceof PDFDict) {
			items = OutlineItem.readItemList(((PDFDict) obj).lookupNF("/First"),
					((PDFDict) obj).lookupNF("/Last"), xref);
		}
	}
}
