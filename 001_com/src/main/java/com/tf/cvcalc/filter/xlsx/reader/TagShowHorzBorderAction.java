/*
 * Applies the element's val attribute to the chart document's data table option as its horizontal
 * border flag. The attribute is converted with the importer's XML Schema boolean helper.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowHorzBorderAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowHorzBorderAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		boolean showHorzBorder = false;

		// The initial false is always replaced by the converted attribute value.
		showHorzBorder = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
		
		drawingMLChartImporter.chartDoc.getDataTable().getDataTableOption().setHorizontalBorder(showHorzBorder);
	}
}
