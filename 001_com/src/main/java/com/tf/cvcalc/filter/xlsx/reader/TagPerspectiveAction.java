/*
 * Parses the val of a perspective element into the shared axisInformation, where other chart code
 * reads it when building 3D settings.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPerspectiveAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagPerspectiveAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * sets axisInfo for perspective
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		try {
			drawingMLChartImporter.axisInformation.perspective = Short
					.parseShort(attr.getValue("val"));
			// The flag is set only after a successful parse, so a true isPerspective always means
			// perspective holds a value taken from the document.
			drawingMLChartImporter.axisInformation.isPerspective = true;
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
