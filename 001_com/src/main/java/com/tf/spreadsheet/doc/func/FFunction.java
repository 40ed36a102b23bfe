package com.tf.spreadsheet.doc.func;

/**
 * A sub-class of Function which can set format information
 * for returning object.
 */
public abstract class FFunction extends Function {
    /** Default format index */
    private static final byte DEFAULT_FORMAT = 0;
    
    /** Format index for the function */
    private byte m_formatIndex = DEFAULT_FORMAT;

    /**
     * Method for setting format for returning value.
     */
    protected final synchronized void setFormatIndex(byte formatIndex) {
        // The setter and getter are synchronized so the index written by one thread is the one
        // another thread reads.
        this.m_formatIndex = formatIndex;
    }
    
    /**
     * Gets the format index of the function.
     */
    public final synchronized byte getFormatIndex() {
        return m_formatIndex;
    }
}
