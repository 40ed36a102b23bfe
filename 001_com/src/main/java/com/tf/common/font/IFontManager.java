package com.tf.common.font;

/**
 * The platform's fonts, as FontManager asks for them; DependencyInjector installs the Android one.
 */
public interface IFontManager {

	/**
	 * Default font of presentations as the application's locale wants it.
	 */
	public String getDefaultFontNameForShow();

	/**
	 * Default font name used for Write.
	 */
	public String getDefaultFontNameForWrite();

	/**
	 * Default font name used for Calc.
	 */
	public String getDefaultFontNameForCalc();

	/**
	 * The family the named font belongs to.
	 */
	public String getFamilyName(String fontName);
}
