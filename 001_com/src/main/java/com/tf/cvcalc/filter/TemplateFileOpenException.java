package com.tf.cvcalc.filter;

/**
 * Thrown when the template a file refers to cannot be opened.
 */
public class TemplateFileOpenException extends java.io.IOException {

    public TemplateFileOpenException(String message) {
        // An IOException, so callers that catch IOException catch this too.
        super(message);
    }
}
