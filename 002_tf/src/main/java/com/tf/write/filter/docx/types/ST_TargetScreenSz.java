package com.tf.write.filter.docx.types;

import org.xml.sax.SAXException;

/**
 * Screen sizes a web page is laid out for; the write value is the position in the list, from 0
 * for 544x376 to 10 for 1920x1200.
 */
public enum ST_TargetScreenSz 
{
	s544x376("544x376"),
	s640x480("640x480"),
	s720x512("720x512"),
	s800x600("800x600"),
	s1024x768("1024x768"),
	s1152x882("1152x882"),
	s1152x900("1152x900"),
	s1280x1024("1280x1024"),
	s1600x1200("1600x1200"),
	s1800x1440("1800x1440"),
	s1920x1200("1920x1200");

	private final String value;

	private ST_TargetScreenSz(String value) {
		this.value = value;
	}

	/**
	 * The write value is the ordinal, so the constants must keep this order; inserting one in the
	 * middle shifts every later value.
	 */
	public final int toWriteValue() {
		return ordinal();
	}

	@Override
	public String toString() {
		return value;
	}

	/**
	 * Matches the exact text, such as "800x600". Null or any other text throws.
	 */
	public static ST_TargetScreenSz constant(String v) throws SAXException
	{
		for (ST_TargetScreenSz s : values()) {
			if (s.value.equals(v)) {
				return s;
			}
		}
		throw new SAXException("invalid ST_TargetScreenSz value : " + v);
	}
}
