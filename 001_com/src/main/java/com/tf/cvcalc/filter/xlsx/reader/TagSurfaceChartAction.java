/*
 * Builds the same filled, shaded surface chart format as the 3-D surface handler, also flagged as
 * 3-D with a create3DRec option, and appends it to the current chart group. The one difference is
 * that the 3-D option height is forced to 100. End increments the shared chart order and applies
 * default 3-D fills to data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSurfaceChartAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSurfaceChartAction(DrawingMLChartImporter drawingMLChartImporter) {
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

		chartFormat.set3DOption(this.drawingMLChartImporter.create3DRec((byte) 10));
		// The option must already be set by the previous line, since its record is fetched back
		// here; only the height changes, and the other values from create3DRec stay.
		chartFormat.get3DOption().setHeight((short) 100);
		chartFormat.set3DChart(true);
		chartFormat.setChartGroupDataFormat(new DataFormatDoc(this.drawingMLChartImporter.chartDoc));
		chartFormat.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
		this.drawingMLChartImporter.chartDoc
				.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex)
				.addChartFormat(chartFormat);
	}

	@Override
	public final void end(String name) throws SAXException {
		// Incrementing at end rather than start means every child of this element sees the same
		// chartOrder value.
		this.drawingMLChartImporter.axisInformation.chartOrder++;
		this.drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
	}

}
