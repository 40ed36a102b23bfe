/*
 * Checked exception for docx export failures, with the four usual Exception constructors;
 * DocxExporter rethrows it wrapped in an IOException.
 */
package com.tf.write.filter.docx.ex;

/**
 * Exception class for docx export
 * 
 * 
 */
public final class DocxExportException extends Exception {

    public DocxExportException() {
        super();
    }

    public DocxExportException(String message, Throwable cause) {
        super(message, cause);
    }

    public DocxExportException(String message) {
        super(message);
    }

    public DocxExportException(Throwable cause) {
        super(cause);
    }
}
