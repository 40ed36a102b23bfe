package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A string record (4026) of UTF-16 characters; the record length is twice the text length.
 */
public final class CString extends MRecord {

	/**
	 * For a 5-character text the record length is 10.
	 */
	public String text;

	public CString(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		CString copy = new CString((MHeader) getHeader().clone());
		// String is immutable, so the copy can share the text.
		copy.text = text;
		return copy;
	}

	@Override
	public String toString() {
		return "CString[" + text + "]";
	}
}
