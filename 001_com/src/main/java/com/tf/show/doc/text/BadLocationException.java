/*
 * Checked exception for a bad text offset; its message ends with " : " and the offset.
 */
package com.tf.show.doc.text;

public final class BadLocationException extends Exception {

    private int offs;

    public BadLocationException(String s, int offs) {
        super(s+" : "+offs);
        this.offs = offs;
    }
}
