package com.tf.drawing.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class throws exceptions if key or value is null.
 */
public class IdentityMap<K, V> extends HashMap<K, V> {
	
	private static final long serialVersionUID = 1L;
	
	private final boolean allowOverrides;
	final boolean allowDuplicates;


	public IdentityMap() {
		super();
		this.allowOverrides = true;
		this.allowDuplicates = true;
	}


	public IdentityMap(int initialCapacity) {
		super(initialCapacity);
		this.allowOverrides = true;
		this.allowDuplicates = true;
	}


	public IdentityMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
		this.allowOverrides = true;
		this.allowDuplicates = true;
	}


	/**
	 * @param allowOverrides indicates whether the value can be overridden or not.
	 * @param allowDuplicates indicates whether one value can be assigned to more than one key.
	 */
	public IdentityMap(boolean allowOverrides, boolean allowDuplicates) {
		super();
		this.allowOverrides = allowOverrides;
		this.allowDuplicates = allowDuplicates;
	}


	/**
	 * Associates the specified value with the specified key in this map. If the map previously
	 * contained a mapping for this key, the old value is replaced.
	 * 
	 * @param key key with which the specified value is to be associated.
	 * @param value value to be associated with the specified key.
	 * @return previous value associated with specified key, or <code>null</code> if there was no
	 *         mapping for key.
	 * @throws NullPointerException the key or the value is null.
	 * @throws IllegalArgumentException the key or the value is already used and this is not allowed.
	 */
	@Override
	public V put(K key, V value) {

		// Null keys and values are rejected, unlike HashMap.
		if (key == null || value == null) {
			throw new NullPointerException();
		}

		// Checks run before super.put, so a rejected put leaves the map unchanged.
		if (allowOverrides == false && containsKey(key)) {
			throw new IllegalArgumentException("The key '" + key + "' is already associated with the value '" + get(key) + "'.");
		}

		// containsValue scans every entry, so puts without duplicates cost linear time.
		if (allowDuplicates == false && containsValue(value)) {
			throw new IllegalArgumentException("The value '" + value + "' is already associated with the key '" + getKey(value)
					+ "'.");
		}

		return super.put(key, value);
	}


	/**
	 * Returns the key of the specified value which is given to {@link #put(Object, Object)}.
	 * 
	 * @param value the value which is associated with the result key.
	 * @return the key of the specified value, or <code>null</code> if the value is not associated.
	 */
	public final K getKey(V value) {

		if (value == null) {
			throw new NullPointerException();
		}

		// Linear search; if several keys share the value, whichever the iteration reaches first is
		// returned.
		Iterator<K> iter = keySet().iterator();
		while (iter.hasNext()) {

			K key = iter.next();

			if (value.equals(get(key))) {
				return key;
			}
		}

		return null;
	}
}
