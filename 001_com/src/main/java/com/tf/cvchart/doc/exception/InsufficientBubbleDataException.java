package com.tf.cvchart.doc.exception;

/**
 * Insufficient bubble data exception
 * 
 *
 */
public final class InsufficientBubbleDataException extends ChartException {

}
