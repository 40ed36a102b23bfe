package com.tf.spreadsheet.filter;

import java.io.IOException;

/**
 * 파일 필터링 작업 시 발생하는 일반적인 예외상황을 처리한다. java에서 사용시 Exception과의 차이점은 내부적으로 구분자가 존재한다는
 * 것이다.
 */
public final class ConversionException extends IOException {

    /**
     * The error code defaults to 0; the single-argument constructor leaves the message null.
     */
    private int errorType = 0;

    public ConversionException(int type, String msg, Throwable t) {
        this(type, msg);
        // super(msg) leaves the cause unset, so initCause can succeed here; it may be called only
        // once.
        initCause(t);
    }

    public ConversionException(int type, String msg) {
        super(msg);
        errorType = type;
    }

    public ConversionException(int type) {
        errorType = type;
    }

    public final int getErrorCode() {
        return errorType;
    }

}
