package com.tf.common.openxml.exceptions;

/**
 * Thrown when a part of a package has no content type, neither by override nor by its extension.
 */
public class MissingContentTypeException extends Exception {

    /**
     * It is checked, so it must be declared wherever a part's content type is looked up.
     */
    public MissingContentTypeException() {
        super();
    }

    public MissingContentTypeException(String message) {
        super(message);
    }
}
