package com.tf.common.util.format;

/**
 * Thrown when a value cannot be formatted: a number out of a format's range, a date picture that
 * cannot be read. The error type says which kind of error it is.
 */
public class TFFormatException extends Exception {

    /** Message of a number that the format cannot present. */
    public static final String ES_ERROR_NUMBER_FORMAT = "number cannot be formatted";

    /** Message of a date/time picture that cannot be read. */
    public static final String ES_ERROR_DATE_FORMAT = "date/time picture cannot be read";

    private final int errorType;

    private final String errorMessage;

    /**
     * The message serves both as the exception message and as getErrorMessage(). The error type is
     * chosen by the thrower; FieldDateFormat uses 2.
     */
    public TFFormatException(int errorType, String errorMessage) {
        super(errorMessage);
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
