package com.tf.common.openxml.exceptions;

/**
 * Thrown when a class id (ST_Clsid) is missing or not of the form {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}.
 */
public class InvalidClassIdException extends Exception {

    /**
     * It is checked; CustomPropertiesHandler wraps it in a SAXException when an fmtid is bad.
     */
    public InvalidClassIdException() {
        super();
    }

    public InvalidClassIdException(String message) {
        super(message);
    }
}
