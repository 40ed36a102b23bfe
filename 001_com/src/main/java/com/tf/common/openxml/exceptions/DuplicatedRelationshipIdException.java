package com.tf.common.openxml.exceptions;

/**
 * Thrown when a relationship id occurs a second time within one relationships part.
 */
public class DuplicatedRelationshipIdException extends Exception {

    /**
     * It is checked; an id need only be unique inside one relationships part.
     */
    public DuplicatedRelationshipIdException() {
        super();
    }

    public DuplicatedRelationshipIdException(String message) {
        super(message);
    }
}
