/*
 * Builds colour-scheme data for drawings. It resolves the eight atom colours of a scheme through a
 * colour map into java.awt.Color values. It also creates two default colour maps, which differ
 * only in whether the background and text slots point at the dark or the light scheme entries. The
 * nested enum supplies fixed preset schemes. A ColorMap from one of the factory methods, paired
 * with a ColorScheme from a preset, gives makeColorSchemeAtomColors the two inputs it reads.
 */
package com.tf.drawing.util;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;

/**
 * Holds only static helpers and a nested enum; it keeps no state, so its methods can be called in
 * any order.
 */
public final class ColorSchemeUtil {
  
  /*
   * the AtomColor follows such rule: 
   * AtomColor[0] == bg1,
   * AtomColor[1] == tx1,
   * AtomColor[2] == bg2,
   * AtomColor[3] == tx2,
   * AtomColor[4] == accent1,
   * AtomColor[5] == accent2,
   * AtomColor[6] == hlink,
   * AtomColor[7] == folHlink 
   */
  public static Color[] makeColorSchemeAtomColors(ColorScheme colorScheme, ColorMap colorMap){
    // Each entry asks colorMap for the scheme index of one slot, then reads that index's RGB
    // colour from colorScheme. The result always has eight elements in the order given above, and
    // accent3 to accent6 are not included, so indexes past 7 throw. For example, with
    // makeDefaultColorMap the bg1 slot resolves through lt1, so element 0 is the scheme's lt1
    // colour.
    Color[] atomColors = {
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.bg1)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.tx1)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.bg2)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.tx2)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.accent1)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.accent2)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.hlink)),
        colorScheme.getRGBColor(colorMap.getColorIndex(ColorSchemeKey.folHlink)) };
    return atomColors;
  }
  
  /**
   * Maps bg1 to dk1, tx1 to lt1, bg2 to dk2 and tx2 to lt2, the reverse of makeDefaultColorMap.
   * The accent and hyperlink keys map to themselves. Each call returns a new ColorMap, so changing
   * one result does not alter maps returned by other calls.
   */
  public static ColorMap makeDefaultBinaryColorMap() {
    ColorMap defaultColorMap = new ColorMap();
    defaultColorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.dk1);
    defaultColorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.lt1);
    defaultColorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.dk2);
    defaultColorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.lt2);
    defaultColorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.accent1);
    defaultColorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.accent2);
    defaultColorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.accent3);
    defaultColorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.accent4);
    defaultColorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.accent5);
    defaultColorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.accent6);
    defaultColorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.hlink);
    defaultColorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.folHlink);
    return defaultColorMap;
  }
  
  /**
   * Puts backgrounds on the light entries and text on the dark ones. For example, paired with
   * DEFAULT1, bg1 resolves to lt1 = 0xFFFFFF (white) and tx1 resolves to dk1 = 0x264C72.
   */
  public static ColorMap makeDefaultColorMap() {
    ColorMap defaultColorMap = new ColorMap();

    defaultColorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.lt1);
    defaultColorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.dk1);
    defaultColorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.lt2);
    defaultColorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.dk2);
    defaultColorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.accent1);
    defaultColorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.accent2);
    defaultColorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.accent3);
    defaultColorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.accent4);
    defaultColorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.accent5);
    defaultColorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.accent6);
    defaultColorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.hlink);
    defaultColorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.folHlink);
    return defaultColorMap;
  }

	/**
	 * The enum class has defined some static value of color scheme.
	 */
	public static enum ExtraColorSchemeConstants {
		/**
		 * Each constant passes twelve 0xRRGGBB values in constructor order: dk1, lt1, dk2, lt2,
		 * accent1 to accent6, hlink, folHlink. Changing the argument order silently moves colours
		 * to other slots. No value has an alpha byte, so new Color(int) yields opaque colours.
		 */
		DEFAULT1(0x264C72, 0xFFFFFF, 0x347775, 0xD7D7D7, 0x63A6A4, 0x323232, 0x9D9C9C, 0xC1C0C0, 0xE5E4E4, 0x716340, 0xF9F1D3, 0xE2CDB0),
		DEFAULT2(0x000000, 0xFFFFFF, 0x538E2F, 0xD5E8B5, 0x7FA854, 0x1C4001, 0x838B33, 0xB3BE4E, 0xFD8A03, 0x000099, 0x663300, 0xCC9900),
		DEFAULT3(0x1B3F63, 0xFFFFFF, 0x849FB5, 0xEAF1F7, 0x356B9D, 0x003366, 0x6F8FA9, 0x585E68, 0x000066, 0x666699, 0x4E6B83, 0xD3D1C5),
		DEFAULT4(0x000000, 0xFFFFFF, 0x1E1400, 0xB2A390, 0x996633, 0xABA97D, 0x5F5241, 0x333300, 0x663300, 0xABA97D, 0x00B0F0, 0x6600FF),
		DEFAULT5(0x796A5B, 0xFFFFFF, 0x3C351C, 0xE0D4C6, 0x381D1C, 0x9F9081, 0x2952A5, 0xA73422, 0x848C31, 0xEAAD36, 0xBBAB6F, 0x584E29),
		DEFAULT6(0x0671C3, 0xFFFFFF, 0x0D4390, 0xC9C9C9, 0x436F9F, 0x128298, 0x53548A, 0x963A98, 0x33CCCC, 0x627AAE, 0x0000FF, 0x00FFFF),
		DEFAULT7(0xCEC4BC, 0xFFFFFF, 0x847062, 0x57402F, 0x57402F, 0xD83D5C, 0x94C7CC, 0xE39B53, 0xC45865, 0xB2B2B2, 0xE27B25, 0xD28089),
		DEFAULT8(0xB4B4B4, 0xF2F2F2, 0xFFE68B, 0xFFFAEB, 0xFFAE00, 0xFFCF1B, 0xFD8A03, 0xFF5509, 0xFF9566, 0x521B00, 0xFF3300, 0xFF0066),
		DEFAULT9(0xFE6100, 0xFFFFFF, 0x363636, 0xF79015, 0xFF4546, 0xD8D8D8, 0xFFCC00, 0x823200, 0x858585, 0x993366, 0xCCFF33, 0x800080),
		DEFAULT10(0x000000, 0xFFFFFF, 0x3337D5, 0x2B9DD7, 0x337CD6, 0x3333FF, 0x99CCFF, 0xC8E3FF, 0x66C408, 0xFF6F00, 0xB0D6F6, 0x7FA9FD),
		DEFAULT11(0x323232, 0xFFFFFF, 0x998EB0, 0xC0CEC8, 0xC2C4D0, 0x78629C, 0xCABEAE, 0xFFC39B, 0xF0F5F3, 0x4B7939, 0xF9F1D3, 0xE2CDB0),
		DEFAULT12(0x000000, 0xFFFFFF, 0x031F57, 0xD7F5FF, 0x063879, 0x5B9EF7, 0x008DBB, 0x37CFFF, 0xCBD2D7, 0x5C6E7A, 0x28D3EA, 0x0033CC),
		DEFAULT13(0x3F3F3F, 0xFFFFFF, 0x037CD7, 0xCCECFF, 0x062466, 0x2D88D3, 0x54E2D4, 0x92D050, 0x3366CC, 0xFFCC00, 0x0000FF, 0x800080),
		DEFAULT14(0x000000, 0xFFFFFF, 0xD4C7CB, 0xF3DF88, 0x464D46, 0xE5705D, 0x2D9B9B, 0x5A4E56, 0xDBF3F4, 0x9A8B95, 0xEAC731, 0xAC3904),
		DEFAULT15(0x333333, 0xFFFFFF, 0x24AA7E, 0xB9D6DB, 0x2E6774, 0x00825A, 0x31255D, 0x49711E, 0x92D050, 0xF79646, 0x0000FF, 0x800080),
		DEFAULT16(0x000000, 0xFFFFFF, 0x323010, 0x2F9CA7, 0x52431A, 0x6B6823, 0x63C8D3, 0x278089, 0x8495A0, 0x777777, 0x28D3EA, 0x0033CC),
		DEFAULT17(0x333333, 0xA5A5A5, 0x5F5F5F, 0x36424A, 0x4185BA, 0x4C5FCF, 0x47526C, 0x483B81, 0x7B417B, 0xB20D1E, 0x0000FF, 0x800080),
		DEFAULT18(0x7B4D7C, 0xF3F0F4, 0x888888, 0x5A3452, 0xCD1973, 0x3A3A3A, 0x5E2856, 0x525252, 0x841490, 0x4686BA, 0xFE19FF, 0xFFCCFF),
		DEFAULT19(0x3F3F3F, 0xF2F2F2, 0x4A452A, 0xAAB16E, 0xB19D7B, 0x92715C, 0xE5E4E4, 0x576B49, 0x9CB2BC, 0x800000, 0xF9F1D3, 0xE2CDB0),
		DEFAULT20(0x505343, 0xFFFFFF, 0xD2C449, 0xD9D9B9, 0x6B6F5A, 0xAA9D2A, 0x8D977E, 0x434343, 0xABB76B, 0xEFC511, 0x2B5463, 0x3F8993),
		DEFAULT21(0x242424, 0xFFFFFF, 0x352B33, 0xD6CCD4, 0x846D7F, 0xDC947E, 0xD47A5E, 0xE6CBA0, 0xCF9C49, 0xDED97C, 0xFFFFFF, 0x783F50);

		
		/**
		 * Each field holds one packed RGB int; new Color(int) uses only the low 24 bits.
		 */
		private int dk1;
		private int lt1;
		private int dk2;
		private int lt2;
		private int accent1;
		private int accent2;
		private int accent3;
		private int accent4;
		private int accent5;
		private int accent6;
		private int hlink;
		private int folHlink;

		/**
		 * Copies each argument into the field of the same name; no value is checked or converted
		 * here.
		 */
		ExtraColorSchemeConstants(int dk1, int lt1, int dk2, int lt2, int accent1,
				int accent2, int accent3,
				int accent4, int accent5, int accent6,
				int hlink, int folHlink) {
			this.dk1 = dk1;
			this.lt1 = lt1;
			this.dk2 = dk2;
			this.lt2 = lt2;
			this.accent1 = accent1;
			this.accent2 = accent2;
			this.accent3 = accent3;
			this.accent4 = accent4;
			this.accent5 = accent5;
			this.accent6 = accent6;
			this.hlink = hlink;
			this.folHlink = folHlink;
		}
		
		/**
		 * Builds a new ColorScheme on each call. Every stored int is wrapped in an opaque Color
		 * and then in a DrawingMLMSOColor, and set under the ColorSchemeKey with the same name, so
		 * all twelve keys are filled. For example, DEFAULT2 sets dk1 to black and accent1 to
		 * 0x7FA854, which is red 127, green 168, blue 84.
		 */
		public final ColorScheme getColorScheme() {
			ColorScheme scheme = new ColorScheme();
			scheme.set(ColorSchemeKey.dk1, new DrawingMLMSOColor(new Color(dk1)));
			scheme.set(ColorSchemeKey.lt1, new DrawingMLMSOColor(new Color(lt1)));
			scheme.set(ColorSchemeKey.dk2, new DrawingMLMSOColor(new Color(dk2)));
			scheme.set(ColorSchemeKey.lt2, new DrawingMLMSOColor(new Color(lt2)));
			scheme.set(ColorSchemeKey.accent1, new DrawingMLMSOColor(new Color(accent1)));
			scheme.set(ColorSchemeKey.accent2, new DrawingMLMSOColor(new Color(accent2)));
			scheme.set(ColorSchemeKey.accent3, new DrawingMLMSOColor(new Color(accent3)));
			scheme.set(ColorSchemeKey.accent4, new DrawingMLMSOColor(new Color(accent4)));
			scheme.set(ColorSchemeKey.accent5, new DrawingMLMSOColor(new Color(accent5)));
			scheme.set(ColorSchemeKey.accent6, new DrawingMLMSOColor(new Color(accent6)));
			scheme.set(ColorSchemeKey.hlink, new DrawingMLMSOColor(new Color(hlink)));
			scheme.set(ColorSchemeKey.folHlink, new DrawingMLMSOColor(new Color(folHlink)));
			return scheme;
		}
	}
}
