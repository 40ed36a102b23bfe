package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Integer based IdentityMap.
 * How to use
 * <pre>
 * IntegerIdentityMap<Object> uniqueNumberMap = new IntegerIdentityMap<Object>();
 * int key = uniqueNumberMap.put(new Object());
 * </pre>
 */
public class IntegerIdentityMap<V> extends IdentityMap<Integer, V> {

	private static final long serialVersionUID = 1L;
	private int lastID = 1;


	public IntegerIdentityMap() {
		super();
	}


	public IntegerIdentityMap(boolean allowOverrides, boolean allowDuplicates) {
		// allowOverrides is always forced to false, so reusing a key throws.
		super(false, allowDuplicates);
	}


	/* inherited. javadoc inherited */
	@Override
	public final V put(Integer key, V value) {
		V oldValue = super.put(key, value);
		// Tracks the highest key seen, so later generated keys start searching from there.
		lastID = Math.max(lastID, key.intValue());

		return oldValue;
	}


	/**
	 * Associates the specified value with an unique generated key.
	 * 
	 * @param value to be associated with the generated key.
	 * @return the generated key associated with specified value.
	 * @throws IllegalStateException the map is full and no empty key is available.
	 */
	public final Integer put(V value) {

		Integer key = null;

		// if duplicate key is not allowed,
		// check if the value is already inserted.
		if (allowDuplicates == false) {

			key = getKey(value);

			if (key != null) {
				return key;
			}
		}

		// The search starts at the last used ID and, if that range is full, wraps to the negative
		// range.
		int firstKey = lastID;

		// find unused ID in the range of firstKey <= key <= Integer.MAX_VALUE
		key = findAvailableID(firstKey, Integer.MAX_VALUE);

		if (key == null) {
			// find unused ID in the range Integer.MIN_VALUE <= key <= firstKey
			key = findAvailableID(Integer.MIN_VALUE, firstKey);
		}

		if (key == null) {
			// error: the map is full!
			throw new IllegalStateException("The map is full.");
		}

		put(key, value);
		// lastID is assigned the new key, which can lower it after a wrap.
		lastID = key;

		return key;
	}


	/**
	 * Finds the first available ID in the range designated by start and end.
	 * 
	 * @param start start point of the ID range.
	 * @param end end point of the ID range.
	 * @return the first unused ID.
	 */
	private Integer findAvailableID(int start, int end) { // inclusive
		Integer key = null;
		// If end is Integer.MAX_VALUE and every key in the range is used, i++ overflows and the
		// loop never ends.
		for (int i = start; i <= end; i++) {

			if (containsKey(i) == false) {
				key = i;
				break;
			}
		}
		return key;
	}


	/**
	 * @return a list of key values which have ascending order. List should be ArrayList.
	 */
	public final List<Integer> sortedIDList() {
		Set<Integer> set = keySet();
		ArrayList<Integer> idList = new ArrayList<Integer>(set);
		Collections.sort(idList);

		return idList;
	}
}
