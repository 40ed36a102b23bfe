/*
 * Copies the element's val attribute into the chart document's data table option as the border
 * outline flag. The attribute is converted with the importer's XML Schema boolean helper.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowOutlineAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowOutlineAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		boolean showOutline = false;

		showOutline = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));

		drawingMLChartImporter.chartDoc.getDataTable().getDataTableOption().setBorderOutline(showOutline);
	}
}
