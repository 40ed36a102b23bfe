package com.tf.common.font;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fonts of documents. Default names come from the platform's IFontManager, which
 * DependencyInjector installs as fontManagerImpl; the scripts of a font come from its name: the
 * East Asian fonts of Windows and Office by their English and native names; every other font is
 * taken as western.
 */
public final class FontManager {

	public static IFontManager fontManagerImpl;

	private static final String[] KOREAN_FONTS = {
		"Batang",
		"BatangChe",
		"Gulim",
		"GulimChe",
		"Dotum",
		"DotumChe",
		"Gungsuh",
		"GungsuhChe",
		"Malgun Gothic",
		"New Gulim",
		"HYGothic-Extra",
		"HYMyeongJo-Extra",
		"HYHeadLine-Medium",
		"HYGraphic-Medium",
		"HYGungSo-Bold",
		"\uBC14\uD0D5",
		"\uBC14\uD0D5\uCCB4",
		"\uAD74\uB9BC",
		"\uAD74\uB9BC\uCCB4",
		"\uB3CB\uC6C0",
		"\uB3CB\uC6C0\uCCB4",
		"\uAD81\uC11C",
		"\uAD81\uC11C\uCCB4",
		"\uB9D1\uC740 \uACE0\uB515"
	};

	private static final String[] JAPANESE_FONTS = {
		"MS Mincho",
		"MS Gothic",
		"MS PMincho",
		"MS PGothic",
		"MS UI Gothic",
		"Meiryo",
		"Meiryo UI",
		"Yu Gothic",
		"Yu Mincho",
		"\uFF2D\uFF33 \u660E\u671D",
		"\uFF2D\uFF33 \u30B4\u30B7\u30C3\u30AF",
		"\uFF2D\uFF33 \uFF30\u660E\u671D",
		"\uFF2D\uFF33 \uFF30\u30B4\u30B7\u30C3\u30AF",
		"\u30E1\u30A4\u30EA\u30AA"
	};

	private static final String[] SIMPLIFIED_CHINESE_FONTS = {
		"SimSun",
		"NSimSun",
		"SimHei",
		"KaiTi",
		"FangSong",
		"Microsoft YaHei",
		"\u5B8B\u4F53",
		"\u65B0\u5B8B\u4F53",
		"\u9ED1\u4F53",
		"\u6977\u4F53",
		"\u4EFF\u5B8B",
		"\u5FAE\u8F6F\u96C5\u9ED1"
	};

	private static final String[] TRADITIONAL_CHINESE_FONTS = {
		"PMingLiU",
		"MingLiU",
		"DFKai-SB",
		"Microsoft JhengHei",
		"\u65B0\u7D30\u660E\u9AD4",
		"\u7D30\u660E\u9AD4",
		"\u6A19\u6977\u9AD4",
		"\u5FAE\u8EDF\u6B63\u9ED1\u9AD4"
	};

	/**
	 * Charsets of the East Asian fonts, by lower-case name.
	 */
	private static final Map<String, Integer> charsetsByName = new HashMap<String, Integer>();

	static {
		put(KOREAN_FONTS, FontInfo.CHARSET_KOREAN);
		put(JAPANESE_FONTS, FontInfo.CHARSET_JAPANESE);
		put(SIMPLIFIED_CHINESE_FONTS, FontInfo.CHARSET_SIMPLIFIED_CHINESE);
		put(TRADITIONAL_CHINESE_FONTS, FontInfo.CHARSET_TRADITIONAL_CHINESE);
	}

	private static void put(String[] names, int charset) {
		for (String name : names) {
			// East Asian fonts carry the western letters too
			charsetsByName.put(name.toLowerCase(Locale.ENGLISH), Integer.valueOf(charset | FontInfo.CHARSET_WESTERN));
		}
	}

	private FontManager() {
	}

	/**
	 * Throws IllegalStateException while no platform font manager is installed.
	 */
	public static void checkValid() {
		if (fontManagerImpl == null)
			throw new IllegalStateException("FontManager.fontManagerImpl is not set");
	}

	public static String getDefaultFontNameForCalc() {
		checkValid();
		return fontManagerImpl.getDefaultFontNameForCalc();
	}

	public static String getDefaultFontNameForWrite() {
		checkValid();
		return fontManagerImpl.getDefaultFontNameForWrite();
	}

	public static FontInfo getFontInfo(String fontName) {
		Integer charsets = fontName == null ? null : charsetsByName.get(fontName.trim().toLowerCase(Locale.ENGLISH));
		return new FontInfo(fontName, charsets == null ? FontInfo.CHARSET_WESTERN : charsets.intValue());
	}
}
