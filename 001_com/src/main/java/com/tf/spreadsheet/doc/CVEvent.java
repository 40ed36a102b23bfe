/*
 * A property change event whose toString prints only the source and the property name, leaving out
 * the old and new values.
 */
package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeEvent;

public class CVEvent extends PropertyChangeEvent {
	public CVEvent(Object source, String s, Object oldValue, Object newValue) {
		super(source, s, oldValue, newValue);
	}

	public String toString() {
		String str = "[source = " + source + "]";
		str += "[pName = " +
			getPropertyName() +
			"]";
		return str;
	}
}
