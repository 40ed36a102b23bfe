package com.tf.write.util;

import com.tf.common.i18n.TFLocale;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.struct.RFonts;

import java.util.Locale;

public final class WriteFontUtils {
	
	private static int _koreanFontCount = -1;
	private static int _chineseFontCount = -1;
	private static int _japaneseFontCount = -1;

	private WriteFontUtils() {
	}
    
	/**
	 * Selects font name by the given font set information.
	 * @param pool the properties pool supplying the default fonts.
	 * @param fontset it includes ascii, fareast, cs, hansi information.
	 * @param hint specify which font name will be selected among those information.
	 *
	 * @return the font name which is specified by the hint.
	 */
	public static String selectFontName(PropertiesPool pool, RFonts fontset, byte hint) {
		String fontName = null;
		
		if (hint == 0) {
			if (fontset.ascii != null) {
				fontName = fontset.ascii;
			}
			else if (fontset.fareast != null) {
				fontName = fontset.fareast;
			}
			else if (fontset.cs != null) {
				fontName = fontset.cs;
			}
		} else if (hint == 1) {
			fontName = fontset.fareast;
		} else if (hint == 4) {
			fontName = fontset.hansi;
		} else if (hint == 5) {
			fontName = fontset.cs;
		}
		else if (hint == 6) {
			if (fontset.hint != null) {
				String fontHint = fontset.hint;
				if ("default".equals(fontHint)) {
					if (fontset.ascii != null) {
						fontName = fontset.ascii;
					}
				} else if ("fareast".equals(fontHint)) {
					if (fontset.fareast != null) {
						fontName = fontset.fareast;
					}
				} else if ("cs".equals(fontHint)) {
					if (fontset.cs != null) {
						fontName = fontset.cs;
					}
				}
		
				if (fontName != null) return fontName;

				// fall back to the document's default fonts
				RFonts defaultFonts = pool.fonts.getDefaultFonts(true);
				Locale applicationLocale = TFLocale.getApplicationLocale();
				if (fontHint.equals("fareast")) {
					return defaultFonts.fareast;
				}
				if (fontHint.equals("cs")) {
					return defaultFonts.cs;
				}
				if (fontHint.equals("default")) {
					return TFLocale.isCJK(applicationLocale) ? defaultFonts.fareast
							: TFLocale.isComplexScript(applicationLocale) ? defaultFonts.cs : defaultFonts.ascii;
				}
				return null;
			}
			
			if (fontset.ascii != null) {
				fontName = fontset.ascii;
			} else if (fontset.fareast != null) {
				fontName = fontset.fareast;
			} else if (fontset.cs != null) {
				fontName = fontset.cs;
			}
		}
		
		return fontName;	
	}
}
