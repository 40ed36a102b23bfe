/*
 * Parses a true/false string in which an empty value also counts as False, and returns the
 * matching boolean through toDrawingValue.
 */
package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

public enum ST_TrueFalseBlank {

	True {
		public final boolean toDrawingValue() {
			return true;
		}
	}, False {
		public final boolean toDrawingValue() {
			return false;
		}
	};

	public abstract boolean toDrawingValue();

	/**
	 * value must be non-null, since isEmpty is called on it first; matching is case-sensitive, so
	 * "TRUE" raises SAXException.
	 */
	public static ST_TrueFalseBlank constant(String value) throws SAXException {
		if (value.isEmpty() || value.equals("f") || value.equals("false"))
			return False;
		if (value.equals("t") || value.equals("true"))
			return True;

		throw new SAXException("invalid ST_TrueFalseBlank value : " + value);
	}

}
