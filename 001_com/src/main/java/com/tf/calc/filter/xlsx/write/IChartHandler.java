/*
 * Lets callers collect chart exporters into a list and ask how many charts there are.
 */
package com.tf.calc.filter.xlsx.write;

import java.util.List;

public interface IChartHandler {
	public void findChartExporter(List<CalcDrawingChartExporter> result);
	public int getChartCount();
}
