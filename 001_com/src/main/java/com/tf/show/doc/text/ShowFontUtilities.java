package com.tf.show.doc.text;

import com.tf.common.i18n.CharacterType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/**
 * Font helpers for slide text.
 */
public final class ShowFontUtilities {

	private ShowFontUtilities() {
	}

	/**
	 * Resolves a theme font face (such as +mj-lt) to the typeface of the slide's theme, for the
	 * document's default language. Returns fontName when the theme does not give one.
	 */
	public static String getFontNameStyle(ShowDoc doc, Slide slide, ThemeFontFace themeFont, String fontName) {
		// Any missing input falls back to the given name, which may itself be null.
		if (doc == null || slide == null || themeFont == null) {
			return fontName;
		}
		IDrawingMLThemeCore theme = doc.getTheme(slide.getThemeKey());
		if (theme == null) {
			return fontName;
		}
		// -1 means no language is set, so null is passed instead of a converted ID.
		int langID = ShowStyleConstants.getLanguageID(doc.getDefaultSpecInfoStyle());
		String lang = langID != -1 ? TextLanguage.convertLanguageID(langID) : null;
		String typeface = theme.getFontTypeface(themeFont, lang);
		// An empty typeface counts as missing, so the caller's font is kept.
		return (typeface == null || typeface.length() == 0) ? fontName : typeface;
	}

	/**
	 * Tells whether the character is a Chinese, Japanese or Korean one.
	 */
	public static boolean isCharCJK(char c) {
		return CharacterType.getType(c) == 1;
	}
}
