package com.tf.calc.doc.exception;

/**
 * NonSortableException. sort 가능한 값이 아니면 던져진다.
 * 
 */
public final class NonSortableException extends Exception {

    /**
     * The message is passed unchanged to Exception, so getMessage returns it.
     */
    public NonSortableException(String message) {
        super(message);
    }
}
