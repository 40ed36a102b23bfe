/*
 * Maps name strings to integer codes. Adding a name again replaces its earlier code, and lookup
 * returns 0 for an unknown name, which cannot be told apart from a stored 0.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Hashtable;

final class NameToCharCode {
	private Hashtable<String, Integer> tab;
	NameToCharCode() {
		tab = new Hashtable<String, Integer>();
	}

	final void add(String key, int value) {
		tab.put(key, new Integer(value));
	}

	final int lookup(String key) {
		Integer value = tab.get(key);
		if (value != null) {
			return value.intValue();
		} else {
			return 0;
		}
	}
}
