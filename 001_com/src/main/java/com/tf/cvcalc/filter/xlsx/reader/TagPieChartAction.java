/*
 * Handles the 2D pie chart element. start appends a chart format to the current chart group with a
 * default PieRec and pie and series data formats, and sets the plot area frame's pattern to 0. end
 * advances the shared chartOrder counter and applies default 2D fills. The steps match the of-pie
 * handler except for the type record and type 4.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPieChartAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagPieChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * construct Pie Chart
	 */
	public final void start(String uname, Attributes attr) throws SAXException {

		// create chart group
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 4, null);
		ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
		// chartOrder supplies the draw order, and end raises it, so a second chart type in the
		// same plot area gets the next value.
		chartFormatDoc.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
		// No start angle is applied here, unlike the 3D handler, so the PieRec keeps its defaults.
		PieRec pieRec = new PieRec();
		chartFormatDoc.setChartTypeRec(pieRec);
		chartFormatDoc.setType((byte) 4);
		DataFormatDoc dataFormatDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc);
		dataFormatDoc.setDataPieFormat(new PieFormatRec());
		dataFormatDoc.setDataSeriesOption(new SerFmtRec());
		chartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
		drawingMLChartImporter.chartDoc.getChartGroupAt(
				drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(
				chartFormatDoc);

		// Pattern 0 is set on the current group's plot area frame once the format has been added.
		drawingMLChartImporter.chartDoc.getChartGroupAt(
				drawingMLChartImporter.axisInformation.currentChartGroupIndex).getPlotAreaFrame()
				.getFrameAreaFormat().setPattern((short)0);

	}

	/** increase chart order */
	public final void end(String name) throws SAXException {
		// chartOrder++
		drawingMLChartImporter.axisInformation.chartOrder++;
		// The counter is raised before the fills are applied.
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
	}
}
