/*
 * Checked exception that carries a byte type code, with or without a message; getType returns that
 * code.
 */
package com.tf.calc.doc.exception;

/**
 * PivotException.
 * 
 */
public final class PivotException extends Exception {

    private byte type = 0;

    public PivotException(byte type) {
        this.type = type;
    }

    public PivotException(String message, byte type) {
        super(message);
        this.type = type;
    }

    public final byte getType() {
        return type;
    }
}
