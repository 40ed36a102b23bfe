/*
 * Final RgxFontArray subclass whose sole constructor takes no arguments and fixes the superclass
 * argument.
 */
package com.tf.thinkdroid.pdf.java.rgl;

/**
 * 空文字列で初期化されるRgxFontArrayの実装
 */
public final class EmptyFontArray extends RgxFontArray {

    public EmptyFontArray() {
        super("");
    }

}
