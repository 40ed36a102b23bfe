package com.tf.common.openxml.exceptions;

/**
 * Thrown when a part name is added to a package a second time.
 */
public class DuplicatedPartException extends Exception {

    /**
     * It is checked: a method that adds a part must declare or catch it.
     */
    public DuplicatedPartException() {
        super();
    }

    public DuplicatedPartException(String message) {
        super(message);
    }
}
