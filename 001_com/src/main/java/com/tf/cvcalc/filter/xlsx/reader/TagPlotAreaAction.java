/*
 * Initializes the plot area frame when a plot area element opens.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPlotAreaAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagPlotAreaAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * construct plot area
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		// Chart group 0 is always passed, whatever currentChartGroupIndex holds at this point.
		drawingMLChartImporter.initPlotAreaFrame(drawingMLChartImporter.chartDoc
				.getChartGroupAt(0));
	}
}
