package com.tf.thinkdroid.common.app;

import java.util.HashMap;

/**
 * The named arguments handed to a {@link TFAction}. Keys are strings such as
 * "thinkdroid.action.closepopup"; the static helpers of TFAction read and write the common ones.
 */
public final class Extras {

	public final HashMap<String, Object> mHolder;

	public Extras() {
		mHolder = new HashMap<String, Object>();
	}

	public Extras(int initialCapacity) {
		mHolder = new HashMap<String, Object>(initialCapacity);
	}

	public boolean containsKey(String key) {
		return mHolder.containsKey(key);
	}

	public Object get(String key) {
		return mHolder.get(key);
	}

	public void put(String key, Object value) {
		mHolder.put(key, value);
	}
}
