package com.tf.thinkdroid.common.activity;

/**
 * One row of the file properties screen: its name, as a string resource or as text (when name is
 * -1), and its value, which a worker may fill in later.
 */
final class FileProperty {

	/** The string resource of the name, or -1 when nameStr holds it. */
	final int name;

	final String nameStr;

	Object value;

	FileProperty(int name, Object value) {
		this.name = name;
		this.nameStr = null;
		this.value = value;
	}

	FileProperty(String nameStr, Object value) {
		this.name = -1;
		this.nameStr = nameStr;
		this.value = value;
	}
}
