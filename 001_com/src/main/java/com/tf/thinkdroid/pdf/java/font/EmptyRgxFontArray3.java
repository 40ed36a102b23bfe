/*
 * Defines a final RgxFontArray subclass whose only constructor passes an empty string upward.
 */
package com.tf.thinkdroid.pdf.java.font;

public final class EmptyRgxFontArray3 extends RgxFontArray {
    public EmptyRgxFontArray3() {
        super("");
    }
}
