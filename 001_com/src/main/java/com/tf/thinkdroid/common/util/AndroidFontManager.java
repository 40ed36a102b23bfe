/*
 * A font manager that answers fixed default font names for display, writing and calculation, and
 * returns any font name unchanged as its family.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.font.IFontManager;

public final class AndroidFontManager implements IFontManager {

	    public final String getDefaultFontNameForShow() {
	        return "Dialog";
	    }

	public final String getDefaultFontNameForWrite() {
		return "TimesNewRoman";
	}

	public final String getDefaultFontNameForCalc() {
		return "Dialog";
	}

	public final String getFamilyName(String fontName) { return fontName; }
}
