package com.tf.chart.view.exception;

import com.tf.cvchart.doc.exception.ChartException;

/**
 * 주어진 Chart 객체들은 합성이 불가능하다.
 */
public class CannotCompoundOfChartException extends ChartException {
}
