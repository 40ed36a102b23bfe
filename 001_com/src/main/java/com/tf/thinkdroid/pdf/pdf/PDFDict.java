/*
 * A PDF dictionary stored as a Hashtable from key strings to values, tied to an xref. lookup
 * resolves one level of indirect reference and lookupNF returns the stored value unresolved.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

public class PDFDict extends Hashtable {
	private static final long serialVersionUID = 1L;

	public PDFDict(XRef xref) {
		super(8);
		this.xref = xref;
	}

	public final void add(String key, PDFObject obj) {
		// Objects of type 14 and null keys are not stored. Types 2 and 1 are boxed as Float and
		// Integer, so readers test for those classes, and any other type stores its obj field.
		if (key == null || obj.type == 14){
			return;
		}

		if (obj.type == 2) {
			put(key, new Float(obj.floatNum)); 
		} else if (obj.type == 1) {
			put(key, new Integer(obj.intNum));
		} else {
			put(key, obj.obj);
		}
	}

	final void add(String key, Object obj) {
		// Null keys and null values are skipped, since Hashtable rejects nulls.
		if (key == null || obj == null) {
			return;
		} else {
			put(key, obj);
		}
	}

	public final XRef getXRef() {
		return xref;
	}

	final boolean is(String type) {
		return get("/Type")== type;
	}

	public final Object lookup(String key) {
		Object obj = get(key);
		if (obj instanceof PDFRef) {
			obj = xref.fetch((PDFRef) obj);
		}
		return obj;
	}

	public final Object lookupNF(String key) {
		return get(key);
	}

	final void setXRef(XRef xref) {
		this.xref = xref;
	}

	/**
	 * Entries are written as the key, a space and the value, with no separator between entries, in
	 * the Hashtable's enumeration order.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<<");
		Enumeration keys = keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			buf.append(key);
			buf.append(' ');
			buf.append(get(key));
		}
		buf.append(">>");

		return buf.toString();
	}

	private XRef xref;
}
