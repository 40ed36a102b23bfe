/*
 * Checked exception with the fixed message "Circular Reference"; its two package-visible flags
 * both start false.
 */
package com.tf.calc.doc.exception;

/**
 * CircularRefException
 */
public final class CircularRefException extends Exception {

    boolean m_bMultiple;

    boolean m_bArray;

    public CircularRefException() {
        super("Circular Reference");

        m_bMultiple = false;
        m_bArray = false;
    }
}
