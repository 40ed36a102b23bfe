/*
 * A PDF array of parsed objects held in a Vector. Lookups can resolve indirect references through
 * the owning xref.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Vector;

public final class PDFArray {
	public Vector<Object> v;
	private XRef xref;

	public PDFArray(XRef xref) {
		this.xref = xref;
		v = new Vector<Object>(4);
	}

	public final void add(Object obj) {
		v.addElement(obj);
	}

	/**
	 * An index out of range gives null rather than an exception. A PDFRef element is fetched
	 * through the xref, while getNF returns it unresolved.
	 */
	public final Object get(int i) {
		Object obj;
		if (i < 0 || i >= v.size()) {
			return null;
		}
		obj = v.elementAt(i);
		if (obj instanceof PDFRef) {
			obj = xref.fetch((PDFRef) obj);
		} 
		return obj;
	}

	public final int getLength() {
		return v.size();
	}

	public final Object getNF(int i) {
		if (i < 0 || i >= v.size()) {
			return null;
		}
		return v.elementAt(i);
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		sb.append('[');
		for (Enumeration<Object> e = v.elements(); e.hasMoreElements();) {
			String elem = e.nextElement().toString();
			// Names and hex strings or dictionaries start with their own delimiter, so no space is
			// added before them. For example, the elements /A, 1 and <ab> print as "[/A 1<ab>]".
			if (!first && !elem.startsWith("/") && !elem.startsWith("<")) {
				sb.append(' ');
			}
			sb.append(elem);
			first = false;
		}
		sb.append(']');
		return sb.toString();
	}
}
