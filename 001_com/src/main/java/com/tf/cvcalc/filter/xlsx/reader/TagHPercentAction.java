/*
 * Parses the val attribute as a short, stores it as hPercent on the axis information and marks it
 * as set with isHPercent.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#H_PERCENT}
 * 
 */
final class TagHPercentAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagHPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		try {
			drawingMLChartImporter.axisInformation.hPercent = Short.parseShort(atts.getValue("val"));
			// The flag is set only after the parse succeeds. A missing or non-numeric value is
			// logged and leaves both fields unchanged.
			drawingMLChartImporter.axisInformation.isHPercent = true;
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
