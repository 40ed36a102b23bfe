package com.tf.drawing;

import java.awt.Color;
import java.util.HashMap;

/**
 * <b>IShape</b>의 color scheme. <b>ColorSchemeKey</b>의 16개 키에 대한 컬러 스킴 데이터와 접근 메소드를 가진다.<br>
 * 
 * 색은 디폴트로 흰색이다.<br>
 * 
 * @see  com.tf.drawing.ColorMap
 * @see  com.tf.drawing.ColorSchemeKey
 */
public final class ColorScheme {

	/**
	 * Every key starts white, so getMSOColor never returns null unless a caller stores null.
	 */
	public final HashMap<ColorSchemeKey, MSOColor>
        colorScheme = createColorScheme();

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // constructors

	/**
	 * Creates new ColorScheme
	 */
	public ColorScheme() {
		// The result is discarded; the field initializer above has already filled the map.
		createColorScheme();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // methods

	/**
	 * setter
	 * 
	 * @param colorIndex
	 *            color index
	 * @param color
	 *            color
	 */
	public final  void set(ColorSchemeKey colorIndex, MSOColor color) {
		// The remove is not needed before put, which already replaces the value for a key.
		colorScheme.remove(colorIndex);
		colorScheme.put(colorIndex, color);
	}

	/**
	 * setter
	 * 
	 * @param colorIndex
	 *            color index
	 * @param color
	 *            color
	 */
	public final void set(ColorSchemeKey colorIndex, Color color) {
		set(colorIndex, new MSOColor(color));
	}

	/**
	 * getter
	 * 
	 * @param colorIndex
	 *            color index
	 * @return IColor color
	 */
	public final MSOColor getMSOColor(ColorSchemeKey colorIndex) {
		return colorScheme.get(colorIndex);
	}

	/**
	 * getter
	 * 
	 * @param colorIndex
	 *            color index
	 * @return IColor color
	 */
	public final MSOColor getMSOColor(int colorIndex) {
		return colorScheme.get(ColorSchemeKey.getKey(colorIndex));
	}
	
	/**
	 * getter
	 * 
	 * @param colorIndex
	 *            color index
	 * @return Color color
	 */
	public final Color getRGBColor(ColorSchemeKey colorIndex) {
		return colorScheme.get(colorIndex).toRGBColor(null);
	}

	/**
	 * ColorSchemeKey에 해당하는 색상이 추가된 HashMap을 create한다.<br>
	 * 
	 * 색은 디폴트로 흰색.
	 * 
	 * @return 색상이 추가된 해쉬맵
	 */
	private static final HashMap<ColorSchemeKey, MSOColor> createColorScheme() {

		HashMap<ColorSchemeKey, MSOColor> ret = new HashMap<ColorSchemeKey, MSOColor>();
		for (ColorSchemeKey key : ColorSchemeKey.values()) {
			ret.put(key, MSOColor.WHITE);
		}
		return ret;
	}

	public final boolean equals(Object obj) {
		if (obj instanceof ColorScheme) {
			ColorScheme colorSchemeAtt = (ColorScheme) obj;
			for (ColorSchemeKey key : ColorSchemeKey.values()) {
				// Colors are compared after conversion to RGB, so two schemes whose colors give
				// the same RGB are equal.
				if (!colorScheme.get(key).toRGBColor(null).equals(colorSchemeAtt.getRGBColor(key))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public final ColorScheme clone() {
		ColorScheme ret = new ColorScheme();
		for (ColorSchemeKey key : ColorSchemeKey.values()) {
			// The MSOColor objects are shared with the clone, not copied.
			ret.set(key, this.colorScheme.get(key));
		}
		return ret;
	}
}
