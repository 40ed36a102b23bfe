/*
 * Defines a non-extendable RgxFontArray whose constructor passes an empty string to its
 * superclass.
 */
package com.tf.thinkdroid.pdf.java.font;

public final class DefaultFontArray extends RgxFontArray {
    public DefaultFontArray() {
        super("");
    }
}
