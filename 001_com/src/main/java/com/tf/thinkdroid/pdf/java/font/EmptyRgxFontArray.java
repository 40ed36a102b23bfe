/*
 * Final RgxFontArray subclass whose no-argument constructor always passes the superclass an empty
 * string.
 */
package com.tf.thinkdroid.pdf.java.font;

public final class EmptyRgxFontArray extends RgxFontArray {
    public EmptyRgxFontArray() {
        super(""); //$NON-NLS-1$
    }
}
