/*
 * A CannotCompoundOfChartException subtype with no members of its own, catchable on its own.
 */
package com.tf.chart.view.exception;

public final class CannotCompound2DTo3DChartException extends CannotCompoundOfChartException {
}




//end of CannotCompound2DTo3DChartException.java
