package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.IErrorValues;

/**
 * the exception that a error will be made from a function.
 */
public class FunctionException extends Exception implements IErrorValues {
    /**
     * Error code 6 is only a field initializer, because the constructor always overwrites it.
     */
    private byte m_error = 6;

    public FunctionException(byte errorType) {
        m_error = errorType;
    }

    public byte getErrorType() {
        return m_error;
    }
}
