/*
 * Pairs each text field kind with a string token and an integer index, and finds a constant by
 * either key through a linear scan over values(). Indexes run from -2 for the slide number,
 * through -1, then 0 to 12 for the numbered date-time kinds.
 */
package com.tf.show.filter.xml.type;

public enum TextFieldType {
	SLIDE_NUMBER("slidenum", -2),
	DATETIME_FIGURE_OUT("datetimeFigureOut", -1),
	DATETIME1("datetime1", 0),
	DATETIME2("datetime2", 1),
	DATETIME3("datetime3", 2),
	DATETIME4("datetime4", 3),
	DATETIME5("datetime5", 4),
	DATETIME6("datetime6", 5),
	DATETIME7("datetime7", 6),
	DATETIME8("datetime8", 7),
	DATETIME9("datetime9", 8),
	DATETIME10("datetime10", 9),
	DATETIME11("datetime11", 10),
	DATETIME12("datetime12", 11),
	DATETIME13("datetime13", 12);
	
	private final String value;
	private final int index;
	TextFieldType(final String v, final int i) {
		value = v;
		index = i;
	}
	public final String value() {
		return value;
	}
	public final int IntValue() {
		return index;
	}
	public static TextFieldType fromValue(String v) {
		for (TextFieldType c : TextFieldType.values()) {
			// equals is called on the constant's token, so a null v matches nothing and ends in
			// IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
	public static TextFieldType fromIntValue(int v) {
		for (TextFieldType c : TextFieldType.values()) {
			// An index outside -2 to 12 throws; e.g. 3 returns DATETIME4.
			if (c.index == v) {
				return c;
			}
		}
		throw new IllegalArgumentException("Index " + v);
	}
}
