/*
 * A CannotCompoundOfChartException subtype with no members of its own, catchable on its own.
 */
package com.tf.chart.view.exception;

public final class CannotCompound3DTo2DChartException extends CannotCompoundOfChartException {
}




//end of CannotCompound3DTo2DChartException.java
