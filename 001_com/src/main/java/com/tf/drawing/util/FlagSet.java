package com.tf.drawing.util;

/**
 * This class provides the manipulations of attached flag values.
 * The upper two bytes of the flags represent the definition of the attributes, and
 * the lower two bytes are the values itself.
 */
public final class FlagSet {
	


	/**
	 * Returns the state of the flag.
	 * The return value can be:
	 * <ul>
	 * <li><code>-1</code>: If the value is undefined.
	 * <li><code> 1</code>: If the value is defined as <code>true</code>.
	 * <li><code> 0</code>: If the value is defined as <code>false</code>.
	 * </ul>
	 * 
	 * @param flags an integer value that has flag values.
	 * @param attribute the key of the flag.
	 * @return an integer value as a result.
	 */
	public static final int getFlagState(int flags, int attribute) {
		// -1 sets every bit, and is treated here as undefined for all attributes.
		if(flags == -1){
			return -1;
		}
		// Bits 16-31 mark which attributes are defined, and bits 0-15 hold their values; attribute
		// must be 0..15.
		return isDefined(flags, attribute) ? contains(flags & 0x0000ffff, attribute) ? 1 : 0 : -1;
	}
	
	/**
	 * Checks if the attribute is defined. This means, it is true or false.
	 * And if not defined, the result is undefined(neither true nor false).
	 */
	private static boolean isDefined(int flags, int attribute) {
		int r = flags & 0xffff0000;
		return contains(r >> 0x10, attribute);
	}
	/**
	 * Returns <code>true</code> if the specified integer value contains the specified
	 * attribute.
	 */
	private static final boolean contains(int flags, int attr) {
		return ((1 << attr) & flags) != 0;
	}
	
	
	/**
	 * Returns the changed value of <code>flags</code> where
	 * the bit value of <code>attr</code> is changed to <code>set</code>.
	 * 
	 * @param flags flag values in integer.
	 * @param attr the index of the flag value.
	 * @param set value to be set.
	 * @return the changed value of <code>flags</code>
	 */
	public static final int setFlagState(int flags, int attr, boolean set) {
		
		int result = flags;
		
		if(!isDefined(flags, attr)){
			// Marks the attribute as defined before writing its value, so a later getFlagState
			// returns 0 or 1 rather than -1.
			result |= (1 << (attr + 0x10));
		}
		int value = 1 << attr;
		if(set){
			result |= value;
		} else {
			value = ~value;
			result = result & value;
		}
		return result;
	}

}
