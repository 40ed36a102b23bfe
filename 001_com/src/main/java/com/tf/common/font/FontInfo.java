package com.tf.common.font;

/**
 * A font by name, with the scripts (charsets) it can show, as a set of the CHARSET_ bits.
 */
public class FontInfo {

	public static final int CHARSET_WESTERN = 1;
	public static final int CHARSET_KOREAN = 2;
	public static final int CHARSET_JAPANESE = 4;
	public static final int CHARSET_SIMPLIFIED_CHINESE = 8;
	public static final int CHARSET_TRADITIONAL_CHINESE = 16;

	private final String name;

	private final int charsets;

	public FontInfo(String name, int charsets) {
		this.name = name;
		this.charsets = charsets;
	}

	public String getName() {
		return name;
	}

	public int getCharsets() {
		return charsets;
	}
}
