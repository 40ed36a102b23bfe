/*
 * Maps color strings from documents to java.awt.Color. Accepted forms are the sixteen lowercase
 * color names, "auto" (which gives null), "#rgb", "#rrggbb" and bare hexadecimal. The name table
 * is filled on the first call under a lock on the table. isValidWordStyle gates parsing, so input
 * that fails its checks gives null rather than reaching Integer.parseInt.
 */
package com.tf.write.util;

import java.awt.Color;
import java.util.HashMap;

/**
 * Converts color names and hex color strings used in documents into java.awt.Color.
 */
public final class ColorUtil {

	public static final class HWordToRGB {

		private static HashMap<String, Color> _tbl = new HashMap<String, Color>(16);

		private static boolean _init = false;

		private HWordToRGB() {
		}

		/**
		 * Returns null for null, unrecognized or "auto" input. It also returns null for valid hex
		 * whose length matches no branch below, such as "ff".
		 */
		public static Color getRGB(String hword) {
			Color color = null;

			// The flag is checked again inside the lock so that two first callers fill the table
			// only once.
			if (!_init) {
				synchronized (_tbl) {
					if (!_init) {
						_tbl.put("black",		new Color(0x00000000));
						_tbl.put("navy",		new Color(0x00000080));
						_tbl.put("maroon",		new Color(0x00800000));
						_tbl.put("olive",		new Color(0x00808000));
						_tbl.put("green",		new Color(0x00008000));
						_tbl.put("teal",		new Color(0x00008080));
						_tbl.put("blue",		new Color(0x000000ff));
						_tbl.put("gray",		new Color(0x00808080));
						_tbl.put("red",			new Color(0x00ff0000));
						_tbl.put("purple",		new Color(0x00800080));
						_tbl.put("fuchsia",		new Color(0x00ff00ff));
						_tbl.put("yellow",		new Color(0x00ffff00));
						_tbl.put("lime",		new Color(0x0000ff00));
						_tbl.put("aqua",		new Color(0x0000ffff));
						_tbl.put("silver",		new Color(0x00c0c0c0));
						_tbl.put("white",		new Color(0x00ffffff));
						
						_init = true;
					}
				}
			}

			// The name check in isValidWordStyle uses the exact key, so "Red" fails there and
			// yields null despite the lowercasing below.
			if (isValidWordStyle(hword)) {
				if ("auto".equalsIgnoreCase(hword)) {
					color = null;		// auto color
				} else {
					hword = hword.toLowerCase();

					if (_tbl.containsKey(hword)) {
						color = _tbl.get(hword);
					}
					else {
						hword = hword.toLowerCase();

						// Shorthand is expanded by doubling each digit, for example "#1a3" to
						// "1a3" to "11aa33", giving Color 0x11aa33.
						if (hword.length() == 4) {
							hword = String.valueOf(hword.charAt(1)) + String.valueOf(hword.charAt(2)) + String.valueOf(hword.charAt(3));
							hword = String.valueOf(hword.charAt(0)) + hword.charAt(0)
								  + hword.charAt(1) + hword.charAt(1)
								  + hword.charAt(2) + hword.charAt(2);

							color = new Color(Integer.parseInt(hword, 16));
						}
						else if (hword.length() == 7) {
							hword = hword.substring(1);

							color = new Color(Integer.parseInt(hword, 16));
						}
						else if (hword.length() == 6) {
							color = new Color(Integer.parseInt(hword, 16));
						}
					}
				}
			}
			return color;
		}

		private static boolean isValidWordStyle(String hstyle) {
			if (hstyle == null) return false;
			
			if ("auto".equalsIgnoreCase(hstyle)) {
				return true;
			}
			
			if (_tbl.containsKey(hstyle)) {
				return true;
			}

			if (hstyle.length() == 4
			  && hstyle.charAt(0) == '#'
			  && isHexDigitString(hstyle.substring(1, 4))) return true;
	
			if (hstyle.length() == 7
			  && hstyle.charAt(0) == '#'
			  && isHexDigitString(hstyle.substring(1, 7))) return true;

			// This is the last resort: bare hex of any length in the range 0 to 0xffffff passes,
			// while negative values fail the range test.
			try {
				int i = Integer.parseInt(hstyle, 16);

				return i >= 0 && i <= 0xffffff;
			} catch (NumberFormatException ex) {
			}

			return false;
		}

		private static boolean isHexDigitString(String str) {
			str = str.toLowerCase();
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (!(Character.isDigit(ch) 
					|| ch >= 'a' && ch <= 'f'
					|| ch >= 'A' && ch <= 'F')
				) return false;
			}

			return true;
		}

	}
}
