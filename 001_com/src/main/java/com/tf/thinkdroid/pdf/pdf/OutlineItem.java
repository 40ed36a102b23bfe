/*
 * Parses document outline (bookmark) entries and walks sibling chains. Each item decodes its
 * title, picks an action, and keeps raw /First, /Last and /Next references. readItemList follows
 * those references through the xref, and the same call with an item's firstRef and lastRef reads
 * its children.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

public final class OutlineItem {
	public String title;
	public LinkAction action;
	public Object firstRef;
	public Object lastRef;
	public Vector<OutlineItem> kids;
	public XRef xref;
	private Object nextRef;
	private boolean startsOpen;

	private OutlineItem(PDFDict dict, XRef xref) throws SyntaxException {
		this.xref = xref;
		title = null;
		action = null;
		kids = null;

		Object obj = dict.lookup("/Title");
		if (obj instanceof PDFString) {
			String s1 = ((PDFString) obj).str;
			StringBuffer s2 = new StringBuffer();
			// A title starting with bytes FE FF is UTF-16BE, so each following byte pair forms one
			// char and an odd trailing byte is dropped. For example, FE FF 00 41 gives "A". Any
			// other title maps each byte through PDFDocEncoding.enc.
			if (s1.startsWith("\u00fe\u00ff")) {
				int len = (s1.length() - 2) / 2;
				for (int i = 0; i < len; ++i) {
					s2.append((char) ((s1.charAt(2 + 2 * i) & 0xff) << 8 | (s1
							.charAt(3 + 2 * i) & 0xff)));
				}
			} else {
				int len = s1.length();
				for (int i = 0; i < len; ++i) {
					s2.append((char) PDFDocEncoding.enc[s1.charAt(i) & 0xff]);
				}
			}
			title = s2.toString();
		} else {
			title = "";
		}

		// /Dest takes precedence over /A, and a /A action is parsed with no base URI.
		obj = dict.lookup("/Dest");
		if (obj != null) {
			action = LinkAction.parseDest(obj);
		} else {
			obj = dict.lookup("/A");
			if (obj != null) {
				action = LinkAction.parseAction(obj, null);
			}
		}

		// These are read unresolved so that readItemList receives PDFRef values, which it needs
		// for its reference test and loop detection.
		firstRef = dict.lookupNF("/First");
		lastRef = dict.lookupNF("/Last");
		nextRef = dict.lookupNF("/Next");

		startsOpen = false;
		obj = dict.lookup("/Count");
		// PDFDict stores integers as Integer, so a positive /Count marks the item as starting
		// open, and zero, a negative count or a missing count leave it closed.
		if (obj instanceof Integer) {
			if (((Integer) obj).intValue() > 0) {
				startsOpen = true;
			}
		}
	}

	/**
	 * Follows the /Next chain from the first item. It stops at the last item, at a non-reference,
	 * at a non-dictionary, at an item already visited, or at the first parse error, keeping the
	 * items read so far.
	 */
	public static Vector<OutlineItem> readItemList(Object firstItemRef,
			Object lastItemRef, XRef xref) {
		Vector<OutlineItem> items = new Vector<OutlineItem>();
		Object currentRef = firstItemRef;
		Vector<Object> visited = new Vector<Object>();
		while (currentRef instanceof PDFRef) {
			if (visited.contains(currentRef)) {
				break;
			}
			visited.add(currentRef);
			Object obj = xref.fetch((PDFRef) currentRef);
			if (!(obj instanceof PDFDict)) {
				break;
			}
			try {
				OutlineItem item = new OutlineItem((PDFDict) obj, xref);
				items.add(item);
				if (((PDFRef) currentRef).equals((PDFRef) lastItemRef)){
					break;
				}
				currentRef = item.nextRef;
			} catch (SyntaxException e) {
				PDFError.error(-1, e.getMessage());
				break;
			}
		}
		return items;
	}
}
