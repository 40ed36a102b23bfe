/*
 * Parses the h element's val attribute as a double and stores it as h on the chart importer's axis
 * information.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#H}
 * 
 */
final class TagHAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagHAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		double h = 0;
		try {
			// Text that does not parse as a number is logged at trace level, and the method
			// returns without changing the stored h.
			h = Double.parseDouble(atts.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}
		drawingMLChartImporter.axisInformation.h = h;
	}
}
