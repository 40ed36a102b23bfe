package com.tf.chart.view.exception;

/**
 * Stock type Chart 요소를  합성 가능한 chart 타입들과 합성하려할때 발생한다.
 */
public final class CannotCompoundOfStockChartException extends CannotCompoundOfChartException {
}




//end of CannotCompoundOfStockChartException.java
