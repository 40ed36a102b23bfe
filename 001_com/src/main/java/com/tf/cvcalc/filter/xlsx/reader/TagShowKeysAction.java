/*
 * Copies the element's val attribute into the chart document's data table option as the
 * show-series-key flag. The attribute is converted with the importer's XML Schema boolean helper.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowKeysAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowKeysAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		boolean showKeys = false;
		
		showKeys = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
		
		drawingMLChartImporter.chartDoc.getDataTable().getDataTableOption().setShowSeriesKey(showKeys);
	}
}
