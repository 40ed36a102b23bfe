/*
 * Hands out shared Integer objects for values whose magnitude is below 65534. Each one is cached
 * in a per-sign Vector of weak references indexed by absolute value, so equal values reuse one
 * object until it is garbage collected.
 */
package com.tf.write.filter;

import java.lang.ref.WeakReference;
import java.util.Vector;

public final class IntegerPool {
	private static Vector positiveIntegers = new Vector();
	private static Vector negativeIntegers = new Vector();

	/**
	 * Synchronized so the grow, look-up and store steps on the shared vectors happen as one unit.
	 */
	public static synchronized Integer getInteger(int value) {
		Integer result = null;
		if (value < 0)
			result = getIntegerAtVector(negativeIntegers,  value, Math.abs(value));
		else 
			result = getIntegerAtVector(positiveIntegers,  value, value);
		return result;
	}
	
	private static Integer getIntegerAtVector(Vector v, int value, int vecIdx) {
		Integer result = null;

		// For example, 70000 gets a new Integer on every call. For 5, the vector grows to size 6
		// if needed and slot 5 is reused or refilled.
		if (vecIdx >= 65534) {
			// large values are not pooled
			result = new Integer(value);
		} else {
			if (vecIdx >= v.size()) {
				v.setSize(vecIdx + 1);
			}
	
			WeakReference ref = (WeakReference) v.elementAt(vecIdx);
			if (ref == null) {
				result = new Integer(value);
				v.setElementAt(new WeakReference(result), vecIdx);
			} else {
				result = (Integer) ref.get();
				if (result == null) {
					result = new Integer(value);
					v.setElementAt(new WeakReference(result), vecIdx);
				}
			}
		}

		return result;
	}
}
