package com.tf.thinkdroid.common.widget.popup;

/**
 * The colours of the standard colour choosers and their names. Entry 0 is the automatic colour
 * (value 1), which the choosers offer as a button of its own; the grids show entries 1 and up,
 * eight to a row.
 */
public final class KPopupConstants {

	/**
	 * Forty-one entries: the automatic value, then five rows of eight grid colours. COLORNAMES
	 * names each entry by index, so both arrays need the same length and order.
	 */
	public static final int[] COLORVALUES = {
		0x00000001, 0xFF000000, 0xFF993300, 0xFF333300, 0xFF003300, 0xFF003366, 0xFF000080, 0xFF333399,
		0xFF333333, 0xFF800000, 0xFFFF6600, 0xFF808000, 0xFF008000, 0xFF008080, 0xFF0000FF, 0xFF666699,
		0xFF808080, 0xFFFF0000, 0xFFFF9900, 0xFF99CC00, 0xFF339966, 0xFF33CCCC, 0xFF3366FF, 0xFF800080,
		0xFF969696, 0xFFFF00FF, 0xFFFFCC00, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF00CCFF, 0xFF993366,
		0xFFC0C0C0, 0xFFFF99CC, 0xFFFFCC99, 0xFFFFFF99, 0xFFCCFFCC, 0xFFCCFFFF, 0xFF99CCFF, 0xFFCC99FF,
		0xFFFFFFFF
	};

	public static final String[] COLORNAMES = {
		"Automatic", "Black", "Brown", "Olive Green", "Dark Green", "Dark Teal", "Dark Blue", "Indigo",
		"Gray-80%", "Dark Red", "Orange", "Dark Yellow", "Green", "Teal", "Blue", "Blue-Gray",
		"Gray-50%", "Red", "Light Orange", "Lime", "Sea Green", "Aqua", "Light Blue", "Violet",
		"Gray-40%", "Pink", "Gold", "Yellow", "Bright Green", "Turquoise", "Sky Blue", "Plum",
		"Gray-25%", "Rose", "Tan", "Light Yellow", "Light Green", "Light Turquoise", "Pale Blue", "Lavender",
		"White"
	};

	/**
	 * The same array objects, not copies, so a change to an entry shows under both names.
	 */
	public static final int[] HD_COLORVALUES = COLORVALUES;

	public static final String[] HD_COLORNAMES = COLORNAMES;

	private KPopupConstants() {
	}
}
