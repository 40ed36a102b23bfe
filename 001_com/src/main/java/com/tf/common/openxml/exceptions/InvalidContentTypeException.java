package com.tf.common.openxml.exceptions;

/**
 * Thrown when a content type is not a valid media type, or not the one a part must have.
 */
public class InvalidContentTypeException extends Exception {

    /**
     * It is checked; ContentTypesHandler wraps it in a SAXException, which stops the parse.
     */
    public InvalidContentTypeException() {
        super();
    }

    public InvalidContentTypeException(String message) {
        super(message);
    }
}
