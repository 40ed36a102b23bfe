/*
 * On start, creates a ChartLineDoc built with (short) 2, styles its line format through the
 * importer's default style for other lines, and sets it as the series line of the chart format at
 * axisInformation.chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSerLinesAction extends TagAction
{
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSerLinesAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;    
	}

	public final void start(String name, Attributes attributes) throws SAXException{
		ChartLineDoc lineDoc = new ChartLineDoc((short) 2);

		drawingMLChartImporter.applyDefaultStyleToOtherLines(lineDoc.getLineFormat());
		drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).setSeriesLine(lineDoc);
	}
}
