package com.tf.spreadsheet.doc.func;

/**
 * A <tt>RegionEmptyException</tt> is thrown if a region is empty.
 *
 */
@SuppressWarnings("serial")
public class RegionEmptyException extends Exception {
    /**
     * This is a single shared instance. Its stack trace comes from class initialization, not from
     * the point where it is thrown.
     */
    private static final RegionEmptyException exception = new RegionEmptyException();

    /**
     * Returns a RegionEmptyException.
     * 
     * @return a RegionEmptyException.
     */
    public static RegionEmptyException getException() {
    	return exception;
    }
}
