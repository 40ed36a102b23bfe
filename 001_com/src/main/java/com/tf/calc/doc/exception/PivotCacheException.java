/*
 * Checked exception tagged with a byte type code and, optionally, a file name set after
 * construction.
 */
package com.tf.calc.doc.exception;

/**
 * PivotCacheException.
 */
public final class PivotCacheException extends Exception {

    private String fileName;

    private byte type = 0;

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public PivotCacheException(byte type) {
        this.type = type;
    }
}
