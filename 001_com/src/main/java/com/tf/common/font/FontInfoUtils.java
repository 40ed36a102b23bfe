package com.tf.common.font;

/**
 * Tests on the scripts a font shows. DependencyInjector installs the platform's instance as
 * fontInfoUtilsImpl; checkValid tells whether it has.
 */
public class FontInfoUtils {

	public static FontInfoUtils fontInfoUtilsImpl;

	/**
	 * Throws IllegalStateException while no platform instance is installed.
	 */
	public static void checkValid() {
		if (fontInfoUtilsImpl == null)
			throw new IllegalStateException("FontInfoUtils.fontInfoUtilsImpl is not set");
	}

	public static boolean isKorean(FontInfo fontInfo) {
		return has(fontInfo, FontInfo.CHARSET_KOREAN);
	}

	public static boolean isJapanese(FontInfo fontInfo) {
		return has(fontInfo, FontInfo.CHARSET_JAPANESE);
	}

	public static boolean isSimplifiedChinese(FontInfo fontInfo) {
		return has(fontInfo, FontInfo.CHARSET_SIMPLIFIED_CHINESE);
	}

	public static boolean isTraditionalChinese(FontInfo fontInfo) {
		return has(fontInfo, FontInfo.CHARSET_TRADITIONAL_CHINESE);
	}

	private static boolean has(FontInfo fontInfo, int charset) {
		return fontInfo != null && (fontInfo.getCharsets() & charset) != 0;
	}
}
