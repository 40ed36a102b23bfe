/*
 * On start of a 3-D surface chart element, selects chart group format index 10 and builds a
 * filled, shaded surface chart format. The format is flagged as 3-D, given a 3-D option record
 * from the importer and its own group data format, and then appended to the current chart group.
 * On end it advances the shared draw-order counter and applies the importer's default 3-D fill
 * styling to data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSurface3DChartAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSurface3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 10, null);

		ChartFormatDoc chartFormat = new ChartFormatDoc(this.drawingMLChartImporter.chartDoc);
		chartFormat.getChartFormatOption().setDrawOrder(this.drawingMLChartImporter.axisInformation.chartOrder);

		chartFormat.setChartTypeRec(new SurfaceRec());
		((SurfaceRec) chartFormat.getChartTypeRec()).setSurfaceFilled(true);
		((SurfaceRec) chartFormat.getChartTypeRec()).setSurfaceShaded(true);
		chartFormat.set3DChart(true);
		// The record from create3DRec keeps its own height here, whereas the flat surface handler
		// overrides the height to 100.
		chartFormat.set3DOption(this.drawingMLChartImporter.create3DRec((byte) 10));

		chartFormat.setChartGroupDataFormat(new DataFormatDoc(this.drawingMLChartImporter.chartDoc));
		chartFormat.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
		this.drawingMLChartImporter.chartDoc
				.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex)
				.addChartFormat(chartFormat);
	}

	@Override
	public final void end(String name) throws SAXException {
		// chartOrder is read in start and incremented only in end, so chart elements that follow
		// each other get consecutive draw orders.
		this.drawingMLChartImporter.axisInformation.chartOrder++;
		this.drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
	}

}
