/*
 * Properties live in one hash map keyed by name, so setProperty replaces any earlier value and
 * getKeys returns the map's live key set.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import java.util.HashMap;
import java.util.Set;

/**
 * The item that {@link ItemContainer} creates: its properties in a map, starting with "id" and
 * "type".
 */
public final class DefaultItem implements IItem {

	private final HashMap<String, Object> mProperties = new HashMap<String, Object>();

	public DefaultItem(int itemId, int itemType) {
		mProperties.put("id", Integer.valueOf(itemId));
		mProperties.put("type", Integer.valueOf(itemType));
	}

	@Override
	public int getIntegerProperty(String name) {
		// Throws if the property is absent or not an Integer; "id" and "type" hold Integers from
		// the constructor.
		return ((Integer) mProperties.get(name)).intValue();
	}

	@Override
	public Set<String> getKeys() {
		return mProperties.keySet();
	}

	@Override
	public Object getProperty(String name) {
		return mProperties.get(name);
	}

	@Override
	public void setProperty(String name, Object value) {
		mProperties.put(name, value);
	}
}
