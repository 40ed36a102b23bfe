package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.format.Palette;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles theme colors in XLSX. 
 * 
 */
public final class Theme implements ColorValues {   
    /**
     * Shared, mutable map; every Theme user sees the same entries.
     */
    public static final Map<String, Color> SYS_COLOR = new HashMap<String, Color>(2);

    private static int HLSMAX = 255;


    /**
     * Static, so each new Theme replaces the indices for all callers, including those built from
     * another palette.
     */
    private static byte[] colors;

    /**
     * Builds the default theme color indices from the given palette.
     *
     */
    public Theme(Palette palette) {
        // Twelve slots in theme order: two backgrounds and texts, six accents, hyperlink and
        // followed link.
        colors = new byte[12];
        // background 1: place for system color window
        colors[0] = palette.getIndex(SystemColor.window);
        // text 1: place for system color windowText.
        colors[1] = palette.getIndex(SystemColor.windowText);
        // background 2.
        colors[2] = palette.getIndex(new Color(238, 236, 225));
        // text 2.
        colors[3] = palette.getIndex(new Color(31, 73, 125));
        // accent 1
        colors[4] = palette.getIndex(new Color(79, 129, 189));
        // accent 2
        colors[5] = palette.getIndex(new Color(192, 80, 77));
        // accent 3
        colors[6] = palette.getIndex(new Color(155, 187, 89));
        // accent 4
        colors[7] = palette.getIndex(new Color(144, 100, 162));
        // accent 5
        colors[8] = palette.getIndex(new Color(75, 172, 198));
        // accent 6
        colors[9] = palette.getIndex(new Color(247, 150, 70));
        // hyperlink
        colors[10] = palette.getIndex(new Color(0, 0, 255));
        // followed link
        colors[11] = palette.getIndex(new Color(128, 0, 128));
    }


    /**
     * Returns the palette index of the theme color at the given index.
     *
     * @return the palette index of the theme color.
     */
    public static byte getThemeColor(Palette palette, int index) {
        // The colour looked up here is discarded; only the stored index is returned. Index must be
        // 0 to 11 and a Theme must exist first.
        palette.getColor(colors[index]);
        return colors[index];
    }

}
