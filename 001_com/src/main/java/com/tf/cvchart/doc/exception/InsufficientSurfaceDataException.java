package com.tf.cvchart.doc.exception;

/**
 * Insufficient surface data exception
 * 
 *
 */
public final class InsufficientSurfaceDataException extends ChartException {
}
