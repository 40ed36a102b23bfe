/*
 * Reads the val of a period element and stores it, narrowed to byte, as the equation order of the
 * most recently added trend line.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPeriodAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagPeriodAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * set equation order.
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		// The starting value of 2 is never written, because a failed parse returns before the
		// store.
		short period = (byte) 2;
		try {
			// A value of 300 would parse but store 44 after the byte cast, and a null val throws
			// NumberFormatException and is logged.
			period = Short.parseShort(attr.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return; // use default value
		}

		// set the period
		drawingMLChartImporter.chartDoc.getTrendLineDoc(
				drawingMLChartImporter.chartDoc.getTrendLineList().size() - 1)
				.getTrendlineFormat().setEquationOrder((byte) period);
	}
}
