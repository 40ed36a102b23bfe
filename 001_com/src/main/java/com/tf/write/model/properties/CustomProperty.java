/*
 * Holds one user-defined document property: a name, a type index into DT_VALUES and a raw string
 * value, with the name's _xHHHH_ escapes decoded on construction.
 */
package com.tf.write.model.properties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CustomProperty {
	public static final String[] DT_VALUES = {"string", "dateTime.tz", "float", "boolean"};
	
	private static final Pattern pattern = Pattern.compile("_x[0-9a-fA-F]{4}_");
	
	private String name;
	private int type;
	private String value;

	/**
	 * A name read from a file may carry characters escaped as _xHHHH_; they are decoded here.
	 *
	 * @param type index into DT_VALUES
	 */
	CustomProperty(String name, int type, String value) {
		StringBuffer decoded = new StringBuffer();
		Matcher m = pattern.matcher(name);
		while (m.find()) {
			// Characters 2 to 5 of a match are the hex digits, so _x0041_ becomes 'A'.
			char c = (char) Integer.parseInt(m.group().substring(2, 6), 16);
			// Quoting keeps a decoded '$' or '\' from being read as a group reference.
			m.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf(c)));
		}
		m.appendTail(decoded);
		this.name = decoded.toString();
		this.type = type;
		this.value = value;
	}

	public final String getName() {
		return name;
	}
	
	public final int getType() {
		return type;
	}
	
	public final String getValue() {
		return value;
	}
	
	@Override
	public final String toString() {
		return "o:" + name + ", dt:" + DT_VALUES[type] + ", value : " + value;
	}
}
