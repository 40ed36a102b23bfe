/*
 * Creates a high-low line, gives its line format the importer's default style for other lines, and
 * attaches it to the chart format chosen by the axis information's chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#HI_LOW_LINES}
 * 
 */
final class TagHiLowLinesAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagHiLowLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		// The element's attributes are not read. Unlike the grouping or gap actions, the target
		// format comes from chartOrder, not from the last format of the current chart group.
		ChartLineDoc highLowLine = new ChartLineDoc((short) 1);
		drawingMLChartImporter.applyDefaultStyleToOtherLines(highLowLine.getLineFormat());
		drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).setHighLowLine(highLowLine);
	}
}
