package com.tf.thinkdroid.pdf.java.font;

/**
 * Font array created with an empty font name.
 */
public final class DefaultFontArray2 extends RgxFontArray {

    public DefaultFontArray2() {
        super("");
    }
}
