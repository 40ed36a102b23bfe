package com.tf.thinkdroid.pdf.java.font;

/**
 * The rasterizer glyph set of the standard font Symbol (its slanted variants use it too). The
 * glyph data is not part of this build, so the array is empty and text in this font is drawn
 * with a system font.
 */
public final class S1 extends RgxFontArray {
    /**
     * Only sets the glyph data for this font; RgxFontArray.getFont turns it into bytes on each
     * call.
     */
    public S1() {
        super("");
    }
}
