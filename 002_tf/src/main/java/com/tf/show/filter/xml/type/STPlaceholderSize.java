/*
 * Maps each of three placeholder sizes to the string token that value() returns for it.
 */
package com.tf.show.filter.xml.type;

public enum STPlaceholderSize {
	FULL("full"),
	HALF("half"),
	QUARTER("quarter");
	
	private final String value;

    STPlaceholderSize(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }
}
