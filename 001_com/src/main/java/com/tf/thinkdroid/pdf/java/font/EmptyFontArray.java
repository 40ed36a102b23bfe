/*
 * Gives a final RgxFontArray subclass whose no-argument constructor always passes an empty string.
 */
package com.tf.thinkdroid.pdf.java.font;

/**
 * 空文字列で初期化したRgxFontArray
 *
 */
public final class EmptyFontArray extends RgxFontArray {

    public EmptyFontArray() {
        super("");
    }

}
