/*
 * Handles this element's start tag by checking the pivot flag in the importer's shared axis
 * information; no chart document state is written here.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowDLblsOverMaxAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowDLblsOverMaxAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		if (drawingMLChartImporter.axisInformation.isPivot) {
		}
	}
}
