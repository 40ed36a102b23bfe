/*
 * Handles the 3D pie chart element. start adds a chart format with a PieRec, a 3D option record
 * and pie and series data formats to the current chart group, then removes that group's category
 * and value axes. end advances the shared chartOrder counter and applies the default 3D fills. The
 * rotation must already be in axisInformation when start runs, or it is not used.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagPie3DChartAction extends TagAction {
	/** this filter */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * constructor
	 * 
	 * @param drawingMLChartImporter
	 *            the filter
	 */
	TagPie3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * construct pie 3D Chart
	 */
	public final void start(String uname, Attributes attr) throws SAXException {
		// create chart group
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex(
				(byte) 4, null);
		// The draw order is taken from chartOrder, which end increments for the next chart type.
		ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
		chartFormatDoc.getChartFormatOption().setDrawOrder(
				drawingMLChartImporter.axisInformation.chartOrder);
		chartFormatDoc.setChartTypeRec(new PieRec());
		// The start angle is copied only when isRotY was set by an earlier rotation tag. Otherwise
		// the PieRec keeps its default angle.
		if (drawingMLChartImporter.axisInformation.isRotY) {
			((PieRec) chartFormatDoc.getChartTypeRec())
					.setStartAngle(drawingMLChartImporter.axisInformation.rotY);
		}

		// create dataFormatDoc for 3D
		chartFormatDoc.set3DChart(true);
		// The 3D record comes from the importer with type 4, the same type given to
		// setChartGroupFormatIndex and setType.
		chartFormatDoc.set3DOption(drawingMLChartImporter.create3DRec((byte) 4));
		chartFormatDoc.setType((byte) 4);
		DataFormatDoc dataFormatDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc);
		dataFormatDoc.setDataPieFormat(new PieFormatRec());
		dataFormatDoc.setDataSeriesOption(new SerFmtRec());
		chartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
		// The format is appended, so later tags find it at index size() - 1 of this group's list.
		drawingMLChartImporter.chartDoc.getChartGroupAt(
				drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(
				chartFormatDoc);

		/*
		 * reset CategoryAxis and ValueAxis in ChartGroup
		 */
		drawingMLChartImporter.chartDoc
				.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
				.setCategoryAxis(null);
		// Both axes are set to null only in this 3D handler. The 2D pie handler leaves them in
		// place and clears the plot area pattern instead.
		drawingMLChartImporter.chartDoc
				.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
				.setValueAxis(null);
	}

	/** increase chart order */
	public final void end(String name) throws SAXException {
		// chartOrder++
		drawingMLChartImporter.axisInformation.chartOrder++;
		// The 3D fill defaults are used here, where the 2D pie and of-pie handlers use Fills2D.
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
	}
}
