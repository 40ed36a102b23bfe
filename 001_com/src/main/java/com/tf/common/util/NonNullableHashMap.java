package com.tf.common.util;

import java.util.HashMap;

/**
 * A HashMap that holds no null key and no null value: putting one throws NullPointerException.
 */
public class NonNullableHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public NonNullableHashMap() {
		super();
	}

	public V put(K key, V value) {
		// Checked before storing, so a rejected pair leaves the map unchanged.
		if (key == null || value == null)
			throw new NullPointerException("null key or value: " + key + "=" + value);
		return super.put(key, value);
	}
}
