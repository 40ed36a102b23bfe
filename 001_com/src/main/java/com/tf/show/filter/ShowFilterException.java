package com.tf.show.filter;

/**
 * Carries a numeric error code so callers can branch on the failure kind instead of parsing the
 * message.
 */
public final class ShowFilterException extends Exception {
    private static final long serialVersionUID = -8424723714548869370L;
    
    private int errorCode;

    public ShowFilterException(int err) {
        errorCode = err;
    }
    
    public ShowFilterException(int err, Throwable cause){
        // The cause is kept, and the stored code is whatever err is passed.
        super(cause);
        this.errorCode = err;
    }
    
    public final int getErrorCode() {
        return errorCode;
    }
}
