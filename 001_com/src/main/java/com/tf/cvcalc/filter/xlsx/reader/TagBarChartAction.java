/*
 * Handles the close of a barChart element; start does nothing. end advances the shared draw order
 * counter, so the next chart format gets a new order. It then applies the default 2D fills to the
 * data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>barChart</b> element 를 위한 TagAction 이다.

 */
final class TagBarChartAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBarChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		// nothing.
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void end(String uri) throws SAXException {
		++drawingMLChartImporter.axisInformation.chartOrder;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
	}

}
