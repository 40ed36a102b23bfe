/*
 * Reads the val attribute of the of-pie type element and writes a pie type code onto the BopPopRec
 * of the chart format most recently added to the current chart group. It depends on
 * TagOfPieChartAction having appended that format first. If the last format's type record is not a
 * BopPopRec, the cast throws ClassCastException.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagOfPieTypeAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor.
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagOfPieTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * set pie type of the last BopPopRec.
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		String val = attr.getValue("val");
		// A missing or empty val is treated as "pie", which gives type 1.
		if (val == null || val.length() == 0) {
			val = "pie";
		}
		// The mapping is "bar" to 2, "pie" to 1, and any other text to 0. Each branch looks up the
		// last format through getChartFormatList().size() - 1, so an empty list gives index -1.
		if (val.equals("bar")) {
			((BopPopRec) drawingMLChartImporter.chartDoc.getChartGroupAt(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(
					drawingMLChartImporter.chartDoc.getChartGroupAt(
							drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList()
							.size() - 1).getChartTypeRec()).setPieType((byte) 2);
		} else if (val.equals("pie")) {
			((BopPopRec) drawingMLChartImporter.chartDoc.getChartGroupAt(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(
					drawingMLChartImporter.chartDoc.getChartGroupAt(
							drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList()
							.size() - 1).getChartTypeRec()).setPieType((byte) 1);
		} else {
			((BopPopRec) drawingMLChartImporter.chartDoc.getChartGroupAt(
					drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(
					drawingMLChartImporter.chartDoc.getChartGroupAt(
							drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList()
							.size() - 1).getChartTypeRec()).setPieType((byte) 0);
		}
	}
}
