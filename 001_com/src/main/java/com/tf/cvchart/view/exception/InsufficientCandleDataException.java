package com.tf.cvchart.view.exception;

import com.tf.cvchart.doc.exception.ChartException;

/**
 * 주가차트를 표시하기 위한 data의 series 개수가 부족할 경우 발생하는 exception
 */
public final class InsufficientCandleDataException
    extends ChartException
{
    /**
     * The message is passed unchanged to ChartException.
     */
    public InsufficientCandleDataException(String message) {
        super(message);
    }
}
