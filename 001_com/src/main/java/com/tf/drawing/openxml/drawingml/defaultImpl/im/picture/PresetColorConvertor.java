/*
 * Maps a DrawingML preset colour name to a packed 0xRRGGBB integer using a static table that is
 * filled once, when the class is initialised. The public entry point, convert, only reads that
 * table; the class cannot be instantiated. Lookups match the exact name, case included. Many names
 * are aliases of one another and carry identical values, so either spelling gives the same colour.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.util.HashMap;

/**
 * Converts the preset colour names of DrawingML (prstClr val) to RGB values. The names are those
 * of the CSS colours; the dark, light and medium ones are also known by their short forms (dkBlue,
 * ltGray, medPurple).
 */
public final class PresetColorConvertor {

	/**
	 * Keys are the exact preset names, case-sensitive. Values pack red, green and blue into the
	 * low 24 bits with no alpha byte. For example, "coral" is 0xFF7F50, which is red 255, green
	 * 127 and blue 80.
	 */
	private static final HashMap<String, Integer> COLORS = new HashMap<String, Integer>();

	static {
		// The static block runs once, before the first call to convert can read the map. Several
		// pairs share one value, so a change to one member of a pair should be made to the other
		// as well. The pairs are gray and grey, aqua and cyan, and fuchsia and magenta, along with
		// the dark, light and medium names and their short forms.
		COLORS.put("aliceBlue", 0xF0F8FF);
		COLORS.put("antiqueWhite", 0xFAEBD7);
		COLORS.put("aqua", 0x00FFFF);
		COLORS.put("aquamarine", 0x7FFFD4);
		COLORS.put("azure", 0xF0FFFF);
		COLORS.put("beige", 0xF5F5DC);
		COLORS.put("bisque", 0xFFE4C4);
		COLORS.put("black", 0x000000);
		COLORS.put("blanchedAlmond", 0xFFEBCD);
		COLORS.put("blue", 0x0000FF);
		COLORS.put("blueViolet", 0x8A2BE2);
		COLORS.put("brown", 0xA52A2A);
		COLORS.put("burlyWood", 0xDEB887);
		COLORS.put("cadetBlue", 0x5F9EA0);
		COLORS.put("chartreuse", 0x7FFF00);
		COLORS.put("chocolate", 0xD2691E);
		COLORS.put("coral", 0xFF7F50);
		COLORS.put("cornflowerBlue", 0x6495ED);
		COLORS.put("cornsilk", 0xFFF8DC);
		COLORS.put("crimson", 0xDC143C);
		COLORS.put("cyan", 0x00FFFF);
		COLORS.put("darkBlue", 0x00008B);
		COLORS.put("darkCyan", 0x008B8B);
		COLORS.put("darkGoldenrod", 0xB8860B);
		COLORS.put("darkGray", 0xA9A9A9);
		COLORS.put("darkGreen", 0x006400);
		COLORS.put("darkGrey", 0xA9A9A9);
		COLORS.put("darkKhaki", 0xBDB76B);
		COLORS.put("darkMagenta", 0x8B008B);
		COLORS.put("darkOliveGreen", 0x556B2F);
		COLORS.put("darkOrange", 0xFF8C00);
		COLORS.put("darkOrchid", 0x9932CC);
		COLORS.put("darkRed", 0x8B0000);
		COLORS.put("darkSalmon", 0xE9967A);
		COLORS.put("darkSeaGreen", 0x8FBC8F);
		COLORS.put("darkSlateBlue", 0x483D8B);
		COLORS.put("darkSlateGray", 0x2F4F4F);
		COLORS.put("darkSlateGrey", 0x2F4F4F);
		COLORS.put("darkTurquoise", 0x00CED1);
		COLORS.put("darkViolet", 0x9400D3);
		COLORS.put("deepPink", 0xFF1493);
		COLORS.put("deepSkyBlue", 0x00BFFF);
		COLORS.put("dimGray", 0x696969);
		COLORS.put("dimGrey", 0x696969);
		// The dk entries repeat the dark entries name for name with the same values; for example,
		// dkBlue and darkBlue are both 0x00008B. A new dark colour needs both spellings to
		// resolve.
		COLORS.put("dkBlue", 0x00008B);
		COLORS.put("dkCyan", 0x008B8B);
		COLORS.put("dkGoldenrod", 0xB8860B);
		COLORS.put("dkGray", 0xA9A9A9);
		COLORS.put("dkGreen", 0x006400);
		COLORS.put("dkGrey", 0xA9A9A9);
		COLORS.put("dkKhaki", 0xBDB76B);
		COLORS.put("dkMagenta", 0x8B008B);
		COLORS.put("dkOliveGreen", 0x556B2F);
		COLORS.put("dkOrange", 0xFF8C00);
		COLORS.put("dkOrchid", 0x9932CC);
		COLORS.put("dkRed", 0x8B0000);
		COLORS.put("dkSalmon", 0xE9967A);
		COLORS.put("dkSeaGreen", 0x8FBC8F);
		COLORS.put("dkSlateBlue", 0x483D8B);
		COLORS.put("dkSlateGray", 0x2F4F4F);
		COLORS.put("dkSlateGrey", 0x2F4F4F);
		COLORS.put("dkTurquoise", 0x00CED1);
		COLORS.put("dkViolet", 0x9400D3);
		COLORS.put("dodgerBlue", 0x1E90FF);
		COLORS.put("firebrick", 0xB22222);
		COLORS.put("floralWhite", 0xFFFAF0);
		COLORS.put("forestGreen", 0x228B22);
		COLORS.put("fuchsia", 0xFF00FF);
		COLORS.put("gainsboro", 0xDCDCDC);
		COLORS.put("ghostWhite", 0xF8F8FF);
		COLORS.put("gold", 0xFFD700);
		COLORS.put("goldenrod", 0xDAA520);
		COLORS.put("gray", 0x808080);
		COLORS.put("green", 0x008000);
		COLORS.put("greenYellow", 0xADFF2F);
		COLORS.put("grey", 0x808080);
		COLORS.put("honeydew", 0xF0FFF0);
		COLORS.put("hotPink", 0xFF69B4);
		COLORS.put("indianRed", 0xCD5C5C);
		COLORS.put("indigo", 0x4B0082);
		COLORS.put("ivory", 0xFFFFF0);
		COLORS.put("khaki", 0xF0E68C);
		COLORS.put("lavender", 0xE6E6FA);
		COLORS.put("lavenderBlush", 0xFFF0F5);
		COLORS.put("lawnGreen", 0x7CFC00);
		COLORS.put("lemonChiffon", 0xFFFACD);
		COLORS.put("lightBlue", 0xADD8E6);
		COLORS.put("lightCoral", 0xF08080);
		COLORS.put("lightCyan", 0xE0FFFF);
		COLORS.put("lightGoldenrodYellow", 0xFAFAD2);
		COLORS.put("lightGray", 0xD3D3D3);
		COLORS.put("lightGreen", 0x90EE90);
		COLORS.put("lightGrey", 0xD3D3D3);
		COLORS.put("lightPink", 0xFFB6C1);
		COLORS.put("lightSalmon", 0xFFA07A);
		COLORS.put("lightSeaGreen", 0x20B2AA);
		COLORS.put("lightSkyBlue", 0x87CEFA);
		COLORS.put("lightSlateGray", 0x778899);
		COLORS.put("lightSlateGrey", 0x778899);
		COLORS.put("lightSteelBlue", 0xB0C4DE);
		COLORS.put("lightYellow", 0xFFFFE0);
		COLORS.put("lime", 0x00FF00);
		COLORS.put("limeGreen", 0x32CD32);
		COLORS.put("linen", 0xFAF0E6);
		// The lt entries mirror the light entries one for one; for example, ltSkyBlue and
		// lightSkyBlue are both 0x87CEFA.
		COLORS.put("ltBlue", 0xADD8E6);
		COLORS.put("ltCoral", 0xF08080);
		COLORS.put("ltCyan", 0xE0FFFF);
		COLORS.put("ltGoldenrodYellow", 0xFAFAD2);
		COLORS.put("ltGray", 0xD3D3D3);
		COLORS.put("ltGreen", 0x90EE90);
		COLORS.put("ltGrey", 0xD3D3D3);
		COLORS.put("ltPink", 0xFFB6C1);
		COLORS.put("ltSalmon", 0xFFA07A);
		COLORS.put("ltSeaGreen", 0x20B2AA);
		COLORS.put("ltSkyBlue", 0x87CEFA);
		COLORS.put("ltSlateGray", 0x778899);
		COLORS.put("ltSlateGrey", 0x778899);
		COLORS.put("ltSteelBlue", 0xB0C4DE);
		COLORS.put("ltYellow", 0xFFFFE0);
		COLORS.put("magenta", 0xFF00FF);
		COLORS.put("maroon", 0x800000);
		// The med entries mirror the medium entries; for example, medPurple and mediumPurple are
		// both 0x9370DB.
		COLORS.put("medAquamarine", 0x66CDAA);
		COLORS.put("medBlue", 0x0000CD);
		COLORS.put("medOrchid", 0xBA55D3);
		COLORS.put("medPurple", 0x9370DB);
		COLORS.put("medSeaGreen", 0x3CB371);
		COLORS.put("medSlateBlue", 0x7B68EE);
		COLORS.put("medSpringGreen", 0x00FA9A);
		COLORS.put("medTurquoise", 0x48D1CC);
		COLORS.put("medVioletRed", 0xC71585);
		COLORS.put("mediumAquamarine", 0x66CDAA);
		COLORS.put("mediumBlue", 0x0000CD);
		COLORS.put("mediumOrchid", 0xBA55D3);
		COLORS.put("mediumPurple", 0x9370DB);
		COLORS.put("mediumSeaGreen", 0x3CB371);
		COLORS.put("mediumSlateBlue", 0x7B68EE);
		COLORS.put("mediumSpringGreen", 0x00FA9A);
		COLORS.put("mediumTurquoise", 0x48D1CC);
		COLORS.put("mediumVioletRed", 0xC71585);
		COLORS.put("midnightBlue", 0x191970);
		COLORS.put("mintCream", 0xF5FFFA);
		COLORS.put("mistyRose", 0xFFE4E1);
		COLORS.put("moccasin", 0xFFE4B5);
		COLORS.put("navajoWhite", 0xFFDEAD);
		COLORS.put("navy", 0x000080);
		COLORS.put("oldLace", 0xFDF5E6);
		COLORS.put("olive", 0x808000);
		COLORS.put("oliveDrab", 0x6B8E23);
		COLORS.put("orange", 0xFFA500);
		COLORS.put("orangeRed", 0xFF4500);
		COLORS.put("orchid", 0xDA70D6);
		COLORS.put("paleGoldenrod", 0xEEE8AA);
		COLORS.put("paleGreen", 0x98FB98);
		COLORS.put("paleTurquoise", 0xAFEEEE);
		COLORS.put("paleVioletRed", 0xDB7093);
		COLORS.put("papayaWhip", 0xFFEFD5);
		COLORS.put("peachPuff", 0xFFDAB9);
		COLORS.put("peru", 0xCD853F);
		COLORS.put("pink", 0xFFC0CB);
		COLORS.put("plum", 0xDDA0DD);
		COLORS.put("powderBlue", 0xB0E0E6);
		COLORS.put("purple", 0x800080);
		COLORS.put("red", 0xFF0000);
		COLORS.put("rosyBrown", 0xBC8F8F);
		COLORS.put("royalBlue", 0x4169E1);
		COLORS.put("saddleBrown", 0x8B4513);
		COLORS.put("salmon", 0xFA8072);
		COLORS.put("sandyBrown", 0xF4A460);
		COLORS.put("seaGreen", 0x2E8B57);
		COLORS.put("seaShell", 0xFFF5EE);
		COLORS.put("sienna", 0xA0522D);
		COLORS.put("silver", 0xC0C0C0);
		COLORS.put("skyBlue", 0x87CEEB);
		COLORS.put("slateBlue", 0x6A5ACD);
		COLORS.put("slateGray", 0x708090);
		COLORS.put("slateGrey", 0x708090);
		COLORS.put("snow", 0xFFFAFA);
		COLORS.put("springGreen", 0x00FF7F);
		COLORS.put("steelBlue", 0x4682B4);
		COLORS.put("tan", 0xD2B48C);
		COLORS.put("teal", 0x008080);
		COLORS.put("thistle", 0xD8BFD8);
		COLORS.put("tomato", 0xFF6347);
		COLORS.put("turquoise", 0x40E0D0);
		COLORS.put("violet", 0xEE82EE);
		COLORS.put("wheat", 0xF5DEB3);
		COLORS.put("white", 0xFFFFFF);
		COLORS.put("whiteSmoke", 0xF5F5F5);
		COLORS.put("yellow", 0xFFFF00);
		COLORS.put("yellowGreen", 0x9ACD32);
	}

	/**
	 * The private constructor leaves the static convert as the only way to use the table.
	 */
	private PresetColorConvertor() {
	}

	/**
	 * @return the RGB value of the preset colour, or black for an unknown name
	 */
	public static int convert(String presetColor) {
		// A null name skips the lookup. A name that is not in the table also ends up as null here;
		// "DarkBlue" is one such case, since its case differs from "darkBlue".
		Integer rgb = presetColor != null ? COLORS.get(presetColor) : null;
		// Null falls back to 0x000000, the same value "black" maps to, so a caller cannot tell an
		// unknown name from black. For example, convert("dkBlue") returns 0x00008B, which is 139,
		// while convert("nope") returns 0.
		return rgb != null ? rgb.intValue() : 0x000000;
	}
}
