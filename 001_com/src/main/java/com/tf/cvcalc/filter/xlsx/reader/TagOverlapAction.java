/*
 * Reads the val of an overlap element and stores its negation as the overlap of the BarRec on the
 * last chart format of the current chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagOverlapAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagOverlapAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * set overlap of bar rec.
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		short overlap = 0;
		try {
			// A missing or non-numeric val is logged, and the record keeps its existing overlap.
			overlap = Short.parseShort(attr.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return; // use default value
		}


		// The cast assumes the last format is a bar chart. The sign is flipped, so val 100 is
		// stored as -100 and val -50 as 50.
		ChartGroupDoc chartGroup = drawingMLChartImporter.chartDoc
				.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		((BarRec) chartGroup
				.getChartFormatItemAt(chartGroup.getChartFormatList()
						.size() - 1).getChartTypeRec())
				.setOverlap((short) -overlap);
	}
}
