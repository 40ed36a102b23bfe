package com.tf.thinkdroid.pdf.java.font;

/**
 * The rasterizer glyph set of the standard font Courier-Bold (its slanted variants use it too). The
 * glyph data is not part of this build, so the array is empty and text in this font is drawn
 * with a system font.
 */
public final class C2 extends RgxFontArray {
    /**
     * Empty data, so getFont returns a zero-length array.
     */
    public C2() {
        super("");
    }
}
