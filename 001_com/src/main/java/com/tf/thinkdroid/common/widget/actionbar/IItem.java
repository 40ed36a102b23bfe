package com.tf.thinkdroid.common.widget.actionbar;

import java.util.Set;

/**
 * An action bar or options menu item of an {@link ItemContainer}: a set of named properties
 * ("id", "type", "text", "icon", "enabled", ...).
 */
public interface IItem {

	/**
	 * Only for properties that hold an Integer, as "id" and "type" do.
	 */
	int getIntegerProperty(String name);

	Set<String> getKeys();

	Object getProperty(String name);

	void setProperty(String name, Object value);
}
