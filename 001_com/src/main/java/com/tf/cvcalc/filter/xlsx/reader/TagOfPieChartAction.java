/*
 * Handles the of-pie chart element for the chart importer. start adds a new chart format to the
 * current chart group, with a BopPopRec as its type record and pie and series data formats, and
 * clears the plot area frame's fill pattern. end advances the shared chartOrder counter and
 * applies the default 2D fills to data points. TagOfPieTypeAction and TagOverlapAction act on the
 * last format in the current group's list, so this start must run before they do.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagOfPieChartAction extends TagAction {

	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagOfPieChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * construct Of Pie Chart
	 */
	public final void start(String uname, Attributes attr) throws SAXException {

		// create chart group
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex(
				(byte) 15, null);
		// The draw order is read from chartOrder, which end increments, so chart types within one
		// plot area get 0, 1, 2 in document order.
		ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
		chartFormatDoc.getChartFormatOption().setDrawOrder(
				drawingMLChartImporter.axisInformation.chartOrder);
		// Split defaults are set here (auto split, second plot size 75, gap 100), and a following
		// of-pie type tag sets the pie type on this same record.
		BopPopRec bopPopRec = new BopPopRec();
		bopPopRec.setAutoSplit(true);
		bopPopRec.setPie2Size((short) 75);
		bopPopRec.setGap((short) 100);
		chartFormatDoc.setChartTypeRec(bopPopRec);
		// Type 15 matches the index passed to setChartGroupFormatIndex above.
		chartFormatDoc.setType((byte) 15);
		DataFormatDoc chartGroupDataFormat = new DataFormatDoc(drawingMLChartImporter.chartDoc);
		chartGroupDataFormat.setDataPieFormat(new PieFormatRec());
		chartGroupDataFormat.setDataSeriesOption(new SerFmtRec());
		chartFormatDoc.setChartGroupDataFormat(chartGroupDataFormat);
		// The format is appended to the current chart group, so later tags find it at index size()
		// - 1 of its format list.
		drawingMLChartImporter.chartDoc.getChartGroupAt(
				drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(
				chartFormatDoc);
		// Pattern 0 is written to the frame area format of the current group's plot area.
		drawingMLChartImporter.chartDoc.getChartGroupAt(
				drawingMLChartImporter.axisInformation.currentChartGroupIndex).getPlotAreaFrame()
				.getFrameAreaFormat().setPattern((short) 0);
	}

	/** increase chart order */
	public final void end(String name) throws SAXException {
		// chartOrder++
		drawingMLChartImporter.axisInformation.chartOrder++;
		// The counter is raised before default fills are applied, so any chart type that starts
		// afterward gets the next draw order.
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
	}

}
