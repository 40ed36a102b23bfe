package com.tf.spreadsheet.doc.formula;

/**
 * Thrown by a converter when a value of a vector or array is to be left out, such as a blank
 * cell or a text in a range that a function only counts numbers of.
 */
@SuppressWarnings("serial")
public class SkipException extends Exception {

    /**
     * The single shared instance; it is thrown often, so no new one is made each time.
     */
    public static final SkipException SKIP_EXCEPTION = new SkipException();

    /**
     * Returns the shared SkipException.
     */
    public static SkipException getException() {
        // Being shared, it carries the stack trace of class initialisation, so it is fit only to
        // signal a skip.
        return SKIP_EXCEPTION;
    }
}
