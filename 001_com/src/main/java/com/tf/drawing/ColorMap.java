package com.tf.drawing;

import java.util.Hashtable;

/**
 * ColorSchemeKey 간의 맵핑을 가진다.
 */
public final class ColorMap {

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // fields

	private Hashtable<ColorSchemeKey, ColorSchemeKey> clrMap = null;

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // methods

	/**
	 * colorIndex와 맵핑되어 있는 colorIndex가 있으면 그것을 돌려주고, 없으면 자기 자신을 돌려준다.<br>
	 * 
	 * @param colorIndex
	 *            mapping color index
	 * @return ColorSchemeKey colorIndex를 여기서 돌려준다.
	 */
	public final ColorSchemeKey getColorIndex(ColorSchemeKey colorIndex) {
		// The table is created on first add, so before that every key maps to itself.
		ColorSchemeKey res = (clrMap == null) ? null : clrMap.get(colorIndex);
		return (res == null) ? colorIndex : res;
	}

	/**
	 * colorIndex와 colorIndexTo를 colorMap에 그 순서대로 저장한다.<br>
	 * 
	 * colorIndex로 getColorIndex해 왔을 때 colorIndexTo가 돌아가게 된다.<br>
	 * 
	 * @param colorIndex
	 *            mapping color index
	 * @param colorIndexTo
	 *            color index to be mapped
	 */
	public final void addColorMap(ColorSchemeKey colorIndex,
			ColorSchemeKey colorIndexTo) {

		if (clrMap == null) {
			clrMap = new Hashtable<ColorSchemeKey, ColorSchemeKey>();
		}

		clrMap.put(colorIndex, colorIndexTo);
	}

	/**
	 * 맵핑 테이블을 복사한 ColorMap을 돌려준다.
	 * 
	 * @return copied ColorMap
	 */
	public final ColorMap clone() {

		ColorMap clrMap = new ColorMap();
		if (this.clrMap != null) {
			// Hashtable.clone copies the table but not the keys, which are shared enum constants.
			clrMap.clrMap = (Hashtable<ColorSchemeKey, ColorSchemeKey>) this.clrMap
					.clone();
		}

		return clrMap;
	}

	/**
	 * 맵핑 테이블이 같은지 비교한다.
	 * 
	 * @param obj
	 *            ColorMap to compare
	 * 
	 * @return true if the mappings are equal
	 */
	public final boolean equals(Object obj) {

		// A non-ColorMap argument is never equal. An empty map whose table was never
		// created equals only another such map.
		if (!(obj instanceof ColorMap)) {
			return false;
		}
		ColorMap tmp = (ColorMap) obj;

		return (clrMap == null) ? tmp.clrMap == null : clrMap.equals(tmp.clrMap);
	}
}
